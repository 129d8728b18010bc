package d.a.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON library's object, on org.json.
 */
public class d_2 {
    private final JSONObject json;

    public d_2(String text) throws c_2 {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new c_2(e);
        }
    }

    /** @return the nested object, or null */
    public d_2 m(String name) throws c_2 {
        JSONObject value = json.optJSONObject(name);
        return value == null ? null : new d_2(value.toString());
    }

    public String j(String name) throws c_2 {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new c_2(e);
        }
    }
}
