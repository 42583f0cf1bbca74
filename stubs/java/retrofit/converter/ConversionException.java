// Stand-in (stubs/) for the Retrofit 1 fork's ConversionException: a body could not be read into or written from a type.
package retrofit.converter;

public class ConversionException extends Exception {
    public ConversionException(Throwable cause) {
        super(cause);
    }
}
