// Stand-in (stubs/) for the Retrofit 1 fork's @FormUrlEncoded: the body is built from the @Field parameters.
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.METHOD) @Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {
}
