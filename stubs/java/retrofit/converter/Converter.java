// Stand-in (stubs/) for the Retrofit 1 fork's Converter: turns response bodies into objects and objects into request bodies.
package retrofit.converter;

import java.lang.reflect.Type;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public interface Converter {
    Object fromBody(TypedInput body, Type type) throws ConversionException;

    TypedOutput toBody(Object object);
}
