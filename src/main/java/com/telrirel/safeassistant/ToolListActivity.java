/*
 * Shows a debug screen of labelled actions, where tapping a row runs the action stored under that
 * label. buildActions fills the actions map and then copies its keys into itemLabels, which backs
 * the ListView adapter, so row positions follow map insertion order. The fixed actions edit the
 * stored referrer, shift a stored timestamp, backdate per-placement times, enable ad test mode and
 * zero a set of recorder timestamps. After them, one no-op row is added for each configured
 * strategy to display its fields.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolListActivity extends Activity {

    public ListView listView;
    public EditText inputEdit;
    public List<String> itemLabels = new ArrayList<>();
    // Each label shown in the list maps to the action run when it is tapped
    public Map<String, Action> actions = new LinkedHashMap<>();

    public interface Action {
        void run();
    }

    public final void buildActions() {
        // The label embeds the referrer stored when the list was built, so it shows the old value
        // until the activity is recreated.
        actions.put(EncryptedStrings.decrypt("") + PrefsStore.getInstance().getReferrer() + ")", new Action() {
            @Override
            public void run() {
                String referrer = inputEdit.getText().toString();
                // Empty input does nothing and shows no toast.
                if (!TextUtils.isEmpty(referrer)) {
                    PrefsStore.getInstance().setReferrer(referrer);
                    PrefsStore.getInstance().setUtmSource(referrer);
                    // The listener's flag comes from isReferrerEmpty on the saved state, not from
                    // the typed text.
                    if (!PrefsStore.getInstance().isReferrerEmpty()) {
                        OnConvertListener listener = AdLoader2.onConvertListener;
                        if (listener != null) {
                            listener.onConvert(true);
                        }
                    } else {
                        OnConvertListener listener = AdLoader2.onConvertListener;
                        if (listener != null) {
                            listener.onConvert(false);
                        }
                    }
                    ToastUtils.showToast(EncryptedStrings.decrypt("") + referrer + EncryptedStrings.decrypt(""));
                }
            }
        });

        actions.put(EncryptedStrings.decrypt(""), new Action() {
            @Override
            public void run() {
                long current = TimestampStore.getTimestamp();
                // Adds 12 × 60 × 60 × 1000 = 43,200,000 ms, which is 12 hours, to the stored
                // timestamp.
                TimestampStore.setTimestamp(current + 12 * 60 * 60 * 1000);
                ToastUtils.showToast(EncryptedStrings.decrypt(""));
            }
        });

        actions.put(EncryptedStrings.decrypt(""), new Action() {
            @Override
            public void run() {
                for (AdPlacement placement : AdPlacement.values()) {
                    backdateByHour(placement);
                }
                ToastUtils.showToast(EncryptedStrings.decrypt(""));
            }
        });

        actions.put(EncryptedStrings.decrypt(""), new Action() {
            @Override
            public void run() {
                AdLoader2.setTestMode(true);
            }
        });

        actions.put(EncryptedStrings.decrypt(""), new Action() {
            @Override
            public void run() {
                // Resets twelve ids that are listed by hand rather than taken from AdPlacement.
                AdCountRecorder.setTimestamp(600001, 0L);
                AdCountRecorder.setTimestamp(600002, 0L);
                AdCountRecorder.setTimestamp(600024, 0L);
                AdCountRecorder.setTimestamp(600004, 0L);
                AdCountRecorder.setTimestamp(600005, 0L);
                AdCountRecorder.setTimestamp(600006, 0L);
                AdCountRecorder.setTimestamp(600007, 0L);
                AdCountRecorder.setTimestamp(600008, 0L);
                AdCountRecorder.setTimestamp(600025, 0L);
                AdCountRecorder.setTimestamp(600010, 0L);
                AdCountRecorder.setTimestamp(700002, 0L);
                AdCountRecorder.setTimestamp(700003, 0L);
            }
        });

        // Without a config or an item list, only the fixed rows are shown.
        if (ConfigManager.peekConfig() != null && ConfigManager.peekConfig().getItems() != null) {
            for (AppItem hint : ConfigManager.peekConfig().getItems()) {
                // A non-numeric name makes Integer.parseInt throw NumberFormatException, which
                // nothing here catches, so onCreate would fail.
                int id = Integer.parseInt(hint.getName());
                // The item name gives the strategy id, and the strategy's own name gives the
                // placement type; the item is skipped if either lookup returns null.
                AppItem item = ConfigManager.getStrategy(id);
                if (item == null) {
                    continue;
                }
                int type = Integer.parseInt(item.getName());
                final AdPlacement placement = AdPlacement.fromId(type);
                if (placement == null) {
                    continue;
                }
                String label = placement.getCodeId() + EncryptedStrings.decrypt("") + item.getRatios() +
                        EncryptedStrings.decrypt("") + item.getCounters() + EncryptedStrings.decrypt("") +
                        item.getFlags() + EncryptedStrings.decrypt("") + item.getScores() +
                        EncryptedStrings.decrypt("") + item.getVersion() + EncryptedStrings.decrypt("") +
                        item.getTitle();
                List<ItemGroup> groups = item.getGroups();
                // A strategy with no groups gets no row, even though its label was already built.
                if (groups == null) {
                    continue;
                }
                for (ItemGroup group : groups) {
                    List<AdInfo2> members = group.getMembers();
                    // Each non-empty group appends a separator followed by each member's version
                    // and a space; null members and null versions are skipped.
                    if (members != null && members.size() > 0) {
                        label += EncryptedStrings.decrypt("");
                        for (AdInfo2 m : members) {
                            if (m != null && m.getVersion() != null) {
                                label += m.getVersion() + " ";
                            }
                        }
                    }
                }
                // The action is empty because the row exists only to display the strategy's
                // details.
                actions.put(label, new Action() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        itemLabels.addAll(actions.keySet());
    }

    public void backdateByHour(AdPlacement placement) {
        // Moves the placement's stored time one hour (3,600,000 ms) earlier, reading and writing
        // under the same placement id.
        long ts = AdCountRecorder.getTimestampForType(placement.getId()) - 3600000L;
        AdCountRecorder.setStoredTime(placement.getId(), ts);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolListActivity);

        inputEdit = findViewById(ViewIds.inputEdit);
        listView = findViewById(ViewIds.listView);

        // Runs before the adapter is created, so itemLabels is already full; the adapter is never
        // notified of later changes.
        buildActions();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemLabels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String label = itemLabels.get(position);
                // The lookup always finds an action, because every label in itemLabels came from
                // the map's key set.
                Action action = actions.get(label);
                action.run();
            }
        });
    }
}
