/*
 * Reads any JSON value into plain Java values and writes values by handing them to the adapter the
 * parser picks for their runtime class. read recurses through arrays and objects, building an
 * ArrayList or a JsonObjectMap at each level. write asks the shared gson parser for an adapter on
 * every call.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ObjectTypeAdapter extends JsonAdapter {
  public static final JsonAdapterFactory FACTORY = new JsonAdapterFactory(2);

  public final JsonParser gson;


  public ObjectTypeAdapter(JsonParser gson) {
    this.gson = gson;
  }

  @Override
  public final Object read(JsonReader reader) throws IOException {
    JsonToken token = reader.peek();

    switch (token) {
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();

        reader.beginArray();
        while (reader.hasNext()) {
          list.add(read(reader));
        }
        reader.endArray();
        return list;

      case BEGIN_OBJECT:
        JsonObjectMap map = new JsonObjectMap();

        reader.beginObject();
        while (reader.hasNext()) {
          map.put(reader.nextName(), read(reader));
        }
        reader.endObject();
        return map;

      case STRING:
        return reader.nextString();

      case NUMBER:
        // Every JSON number becomes a Double, so 3 reads back as 3.0 and very large integers lose
        // precision.
        return reader.nextDouble();

      case BOOLEAN:
        return reader.nextBoolean();

      case NULL:
        reader.nextNull();
        return null;

      default:
        // Reached for tokens that cannot start a value, such as END_ARRAY or END_DOCUMENT.
        throw new IllegalStateException();
    }
  }

  @Override
  public final void write(JsonWriter writer, Object value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    TypeToken typeToken = TypeToken.get(value.getClass());
    JsonAdapter adapter = gson.getAdapter(typeToken);
    // If the lookup resolves to this adapter, as it does for a bare Object, delegating would
    // recurse without end, so an empty object {} is written instead.
    if (adapter instanceof ObjectTypeAdapter) {
      writer.beginObject();
      writer.endObject();
      return;
    }

    adapter.write(writer, value);
  }
}
