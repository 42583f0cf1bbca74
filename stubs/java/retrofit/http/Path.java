// Stand-in (stubs/) for the Retrofit 1 fork's @Path: replaces {name} in the path.
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.RUNTIME)
public @interface Path {
    String value();
}
