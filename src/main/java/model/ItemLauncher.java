/*
 * Opens a WebPageActivity for a given title, either with separate string extras or with an
 * ItemInfo packed as one Parcelable extra. launch is a shortcut into launchDetail with no extra.
 * launchDetail defers its work through UiHandler.post, while startPage starts the page at once.
 */
package model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnobex.WebPageActivity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.util.device.Singleton.ServiceRegistry;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;

public class ItemLauncher extends ServiceRegistry {

    /**
     * Returns the instance that ServiceRegistry.getInstance holds for this class, cast to
     * ItemLauncher.
     */
    public static ItemLauncher obtain() {
        return (ItemLauncher) getInstance(ItemLauncher.class);
    }

    public void launch(Context context, String title) {
        launchDetail(context, title, null);
    }

    public void startPage(Context context, String title, String summary, String tags) {
        // Only an Activity context is used here, so no new-task flag is needed. Any other context
        // starts nothing, and the title is logged instead.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{},212), title);
            intent.putExtra(StringDecoder.decode(new byte[]{},248), summary);
            intent.putExtra(StringDecoder.decode(new byte[]{},91), tags);
            context.startActivity(intent);
        }
        else {
            Logger2.logDebug(StringDecoder2.firstClassRef(new byte[]{},33), StringDecoder2.firstClassRef(new byte[]{},177) + title);
        }
    }

    public void launchDetail(final Context context, final String title, final String extra) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebPageActivity.class);
                // The new ItemInfo keeps its constructor defaults except for title and extra.
                ItemInfo info = new ItemInfo();
                info.title = title;
                info.extra = extra;
                intent.putExtra(StringDecoder2.firstClassRef(new byte[]{},201), info);
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity, such as an application or service context.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
