/*
 * Keeps the tracker's block list, trust list and event-to-type map, and answers lookups against
 * them. All three start empty and are replaced together each time refresh parses the saved config.
 * report copies an event's data, tags the copy with its list type and hands it to the sync cache.
 */
package app.config.remote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.cache.sync.SyncCache;
import app.ui.LogHandler.app.ComponentProvider;

/**
 * The event lists of the remote event tracker, from its config: "block_list", "trust_list" (posted at once,
 * not cached) and "list_types" (event -> type: such events are reported apart, with their type).
 */
public class RemoteConfig {
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share
     * one object.
     */
    private static RemoteConfig instance;
    private Set<String> blockList = new HashSet<>();
    private Set<String> trustList = new HashSet<>();
    private Map<String, Integer> listTypes = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    // Reads the lists from the saved config.
    public synchronized void refresh() {
        // initConfig re-reads the stored config text first, so getConfig returns what
        // AppConfigManager.refresh has just saved, not an older copy.
        ComponentProvider.AppConfigManager.getInstance().initConfig();
        JSONObject config = ComponentProvider.AppConfigManager.getInstance().getConfig();
        // A missing array yields an empty set through toSet, so entries from an earlier config
        // never survive a refresh.
        blockList = toSet(config.optJSONArray("block_list"));
        trustList = toSet(config.optJSONArray("trust_list"));
        listTypes = new HashMap<>();
        JSONObject types = config.optJSONObject("list_types");
        if (types != null) {
            for (java.util.Iterator<String> it = types.keys(); it.hasNext(); ) {
                String event = it.next();
                // A value that is not an integer is stored as -1, the same answer getListType
                // gives for an event with no entry.
                listTypes.put(event, types.optInt(event, -1));
            }
        }
    }

    public synchronized boolean isInBlockList(String event) {
        return blockList.contains(event);
    }

    public synchronized boolean isInTrustList(String event) {
        return trustList.contains(event);
    }

    public synchronized int getListType(String event) {
        Integer type = listTypes.get(event);
        return type == null ? -1 : type;
    }

    public void report(int listType, String event, Map<String, Object> data) {
        // The copy leaves the caller's map untouched; null data gives a record that holds only
        // list_type.
        HashMap<String, Object> record = data == null ? new HashMap<String, Object>() : new HashMap<>(data);
        record.put("list_type", listType);
        SyncCache.getInstance().postEvent(event, record);
    }

    private static Set<String> toSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        // The null check sits in the loop condition, so a null array returns an empty set;
        // optString turns each element into its string form.
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }
}
