package tools.kart.voicecalculator;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Each calculator's history entries, oldest first, kept on the device in the "history"
 * preferences under the calculator's name.
 */
public class HistoryStore {
    private final SharedPreferences preferences;

    public HistoryStore(Context context) {
        preferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    public void addEntry(String calcName, String entry) {
        JSONArray entries = read(calcName);
        entries.put(entry);
        preferences.edit().putString(String.valueOf(calcName), entries.toString()).apply();
    }

    /** The entries; an empty list when there are none. */
    public ArrayList<String> getHistory(String calcName) {
        JSONArray entries = read(calcName);
        ArrayList<String> history = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++)
            history.add(entries.optString(i));
        return history;
    }

    public void clearHistory(String calcName) {
        preferences.edit().remove(String.valueOf(calcName)).apply();
    }

    private JSONArray read(String calcName) {
        try {
            return new JSONArray(preferences.getString(String.valueOf(calcName), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
