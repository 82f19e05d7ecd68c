/*
 * Handles taps on two lists of the home screen. Mode 0 takes a tap on an entry of the activity's
 * results list: it closes the popup, puts the entry's text into the search box and submits it. Any
 * other mode takes a tap on a song: it maps a type field of the song to a number of quality
 * options and builds one label per option from formatted values. It may append one extra option,
 * then shows a dialog whose items and buttons are bound to the song's position.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Map;

import resolver.ImageUrlResolver;
import ixdevan.pwl.android.HomeActivity;
import update.CommonUtils;
import util.AppUtils;

public final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final HomeActivity activity;

    public ResultItemClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        HomeActivity activity = this.activity;
        switch (mode) {
            case 0: {
                PopupWindow popupWindow = activity.popupWindow;
                // The popup is dismissed only if it exists and is visible, so a tap with no popup
                // open needs no special case.
                if (popupWindow != null && popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                ArrayList list = activity.results;
                // A tap on an empty results list is ignored; otherwise ready is cleared before the
                // search is submitted.
                if (!list.isEmpty()) {
                    activity.ready = false;
                    Map item = (Map) list.get(position);
                    String query = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, item);
                    activity.searchInput.setText(query);
                    activity.submitSearch(query);
                }
                return;
            }
            default: {
                Map item = (Map) activity.songList.get(position);
                String type = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, item);
                int kind = -1;
                // kind stays -1 when no case matches, and then none of the branches below runs, so
                // qualityOptions keeps whatever array it held before.
                switch (type.hashCode()) {
                    case 3337:
                        if (type.equals("")) kind = 1;
                        break;
                    case 3338:
                        if (type.equals("")) kind = 3;
                        break;
                    case 3678:
                        if (type.equals("")) kind = 2;
                        break;
                    case 108272:
                        if (type.equals("")) kind = 0;
                        break;
                }
                // Kinds 0 to 3 build one to four options in order. Each label passes a value
                // through CommonUtils.formatNumber and then ImageUrlResolver.append on a fresh
                // StringBuilder, and the finished array replaces activity.qualityOptions.
                switch (kind) {
                    case 0: {
                        String[] qualityOptions = new String[1];
                        // This size comes straight from toString on the map entry, so a missing
                        // key throws NullPointerException.
                        String firstSize = CommonUtils.formatNumber(((Map) activity.songList.get(position)).get("").toString());
                        qualityOptions[0] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), firstSize);
                        activity.qualityOptions = qualityOptions;
                        break;
                    }
                    case 1: {
                        String first = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String second = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String firstSize = CommonUtils.formatNumber(first);
                        String secondSize = CommonUtils.formatNumber(second);
                        String[] qualityOptions = new String[2];
                        qualityOptions[0] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), firstSize);
                        qualityOptions[1] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), secondSize);
                        activity.qualityOptions = qualityOptions;
                        break;
                    }
                    case 2: {
                        String first = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String second = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String third = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String firstSize = CommonUtils.formatNumber(first);
                        String secondSize = CommonUtils.formatNumber(second);
                        String thirdSize = CommonUtils.formatNumber(third);
                        String[] qualityOptions = new String[3];
                        qualityOptions[0] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), firstSize);
                        qualityOptions[1] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), secondSize);
                        qualityOptions[2] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), thirdSize);
                        activity.qualityOptions = qualityOptions;
                        break;
                    }
                    case 3: {
                        String first = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String second = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String third = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String fourth = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                        String firstSize = CommonUtils.formatNumber(first);
                        String secondSize = CommonUtils.formatNumber(second);
                        String thirdSize = CommonUtils.formatNumber(third);
                        String fourthSize = CommonUtils.formatNumber(fourth);
                        String[] qualityOptions = new String[4];
                        qualityOptions[0] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), firstSize);
                        qualityOptions[1] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), secondSize);
                        qualityOptions[2] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), thirdSize);
                        qualityOptions[3] = ImageUrlResolver.append(new byte[]{}, new byte[]{}, new StringBuilder(), fourthSize);
                        activity.qualityOptions = qualityOptions;
                        break;
                    }
                }
                // When the compared field matches, the current options are copied into a list and
                // one more option built from the "mdsize" entry is added at the end. For example,
                // two options become three, and the dialog shows one extra item.
                if (ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position)).equals(AppUtils.decode(new byte[]{}, new byte[]{}))) {
                    ArrayList<String> extras = new ArrayList<>();
                    String sizeInfo = CommonUtils.formatNumber(((Map) activity.songList.get(position)).get("mdsize").toString());
                    for (String s : activity.qualityOptions) {
                        extras.add(s);
                    }
                    extras.add("" + sizeInfo);
                    activity.qualityOptions = extras.toArray(new String[0]);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog title is the map's "filename" entry, which must be present or
                // toString throws NullPointerException.
                builder.setTitle(((Map) activity.songList.get(position)).get("filename").toString());
                // Item presses go to HomeItemClickListener mode 0 and the negative button to mode
                // 1, both bound to this position. The positive button has no listener, so pressing
                // it only closes the dialog.
                builder.setItems(activity.qualityOptions, new HomeItemClickListener(activity, position, 0));
                builder.setNegativeButton("", new HomeItemClickListener(activity, position, 1));
                builder.setPositiveButton("", null);
                String sourceId = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
                // The neutral button, tied to SearchSourceClickListener, is added only when
                // sourceId differs from the compared value and searchType is not 2.
                if (!sourceId.equals("") && activity.searchType != 2) {
                    builder.setNeutralButton("", new SearchSourceClickListener(activity, sourceId, position));
                }
                builder.show();
                return;
            }
        }
    }
}
