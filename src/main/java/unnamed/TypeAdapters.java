/*
 * Holds a fixed table of adapters and factories for common JDK types, built once when the class
 * loads. The types covered are primitives with their wrapper classes, String and the string
 * builders, URL, URI, InetAddress, UUID, Currency, Locale, BitSet, the atomics and JsonValue. Each
 * entry pairs a Java type with an ActionModeCallback or AtomicFactory built from an integer code.
 * Some of those adapters are first wrapped in a WrappedAdapter built with 3. A few adapters are
 * exposed on their own, without a type, and JSON elements get a separate JsonFactory.
 */
package unnamed;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public abstract class TypeAdapters {
   public static final SingleTypeFactory classAdapter = new SingleTypeFactory(Class.class, new WrappedAdapter(new ActionModeCallback(13), 3), 0);
   public static final SingleTypeFactory bitSetAdapter = new SingleTypeFactory(BitSet.class, new WrappedAdapter(new ActionModeCallback(23), 3), 0);
   public static final ActionModeCallback booleanValueAdapter = new ActionModeCallback(25);
   /**
    * Takes the primitive class and its wrapper class together with one adapter, so boolean and
    * Boolean declarations share a single factory; the byte, short, int and char factories below
    * follow the same pattern.
    */
   public static final PrimitiveWrapperFactory primitiveBooleanFactory = new PrimitiveWrapperFactory(Boolean.TYPE, Boolean.class, new ActionModeCallback(24));
   public static final PrimitiveWrapperFactory byteFactory = new PrimitiveWrapperFactory(Byte.TYPE, Byte.class, new ActionModeCallback(26));
   public static final PrimitiveWrapperFactory shortFactory = new PrimitiveWrapperFactory(Short.TYPE, Short.class, new ActionModeCallback(27));
   public static final PrimitiveWrapperFactory intFactory = new PrimitiveWrapperFactory(Integer.TYPE, Integer.class, new ActionModeCallback(28));
   /**
    * The atomic types use AtomicFactory rather than ActionModeCallback, each wrapped the same way
    * as the Class and BitSet entries.
    */
   public static final SingleTypeFactory atomicIntegerAdapter = new SingleTypeFactory(AtomicInteger.class, new WrappedAdapter(new AtomicFactory(1), 3), 0);
   public static final SingleTypeFactory atomicBooleanAdapter = new SingleTypeFactory(AtomicBoolean.class, new WrappedAdapter(new AtomicFactory(0), 3), 0);
   public static final SingleTypeFactory atomicIntegerArrayAdapter = new SingleTypeFactory(AtomicIntegerArray.class, new WrappedAdapter(new ActionModeCallback(3), 3), 0);
   /**
    * These bare adapters are not tied to a Java type through a factory and are exposed for direct
    * use.
    */
   public static final ActionModeCallback numberAdapter = new ActionModeCallback(4);
   public static final PrimitiveWrapperFactory charFactory = new PrimitiveWrapperFactory(Character.TYPE, Character.class, new ActionModeCallback(7));
   public static final ActionModeCallback elementAdapter = new ActionModeCallback(9);
   public static final ActionModeCallback collectionAdapter = new ActionModeCallback(10);
   public static final ActionModeCallback mapAdapter = new ActionModeCallback(11);
   public static final SingleTypeFactory stringFactory;
   public static final SingleTypeFactory stringBuilderFactory;
   public static final SingleTypeFactory stringBufferFactory = new SingleTypeFactory(StringBuffer.class, new ActionModeCallback(14), 0);
   public static final SingleTypeFactory urlFactory = new SingleTypeFactory(URL.class, new ActionModeCallback(15), 0);
   public static final SingleTypeFactory uriFactory = new SingleTypeFactory(URI.class, new ActionModeCallback(16), 0);
   public static final SingleTypeFactory inetAddressFactory = new SingleTypeFactory(InetAddress.class, new ActionModeCallback(17), 1);
   public static final SingleTypeFactory uuidFactory = new SingleTypeFactory(UUID.class, new ActionModeCallback(18), 0);
   public static final SingleTypeFactory currencyFactory = new SingleTypeFactory(Currency.class, new WrappedAdapter(new ActionModeCallback(19), 3), 0);
   public static final FlaggedAdapter flaggedFactory;
   public static final SingleTypeFactory localeFactory;
   public static final SingleTypeFactory objectFactory;
   public static final JsonFactory jsonElementFactory;


   static {
      stringFactory = new SingleTypeFactory(String.class, new ActionModeCallback(8), 0);
      stringBuilderFactory = new SingleTypeFactory(StringBuilder.class, new ActionModeCallback(12), 0);
      flaggedFactory = new FlaggedAdapter(new ActionModeCallback(20), 1);
      localeFactory = new SingleTypeFactory(Locale.class, new ActionModeCallback(21), 0);
      objectFactory = new SingleTypeFactory(JsonValue.class, new ActionModeCallback(22), 1);
      jsonElementFactory = new JsonFactory(6);
   }
}
