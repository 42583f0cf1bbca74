// Stand-in (stubs/) for the Retrofit 1 fork's @Body: the request body (a TypedOutput, or an object the Converter writes).
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
