/*
 * Html.TagHandler that renders custom list tags by adding a marker before each list item: a fixed
 * character under ulTag and a running number under olTag. The parent list type, an open/close
 * toggle and the item counter are instance state kept across all calls.
 */
package bg.lorririo.mobile.ui.custom;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

    public boolean first = true;
    public String parent = null;
    public int index = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equals("ulTag")) {
            parent = "ulTag";
        } else if (tag.equals("olTag")) {
            parent = "olTag";
        }
        if (tag.equals("liTag"))
            handleLITag(output);
    }

    /**
     * The opening flag is not read; the first toggle alternates instead, so the marker is added on
     * the opening call and the closing call just resets it. Example under olTag: two items get "1.
     * " and "2. ". index is never reset, so a later list continues from 3.
     */
    private void handleLITag(Editable output) {
        if (parent.equals("ulTag")) {
            if (first) {
                output.append("\u2022");
                first = false;
            } else {
                first = true;
            }
        } else {
            if (first) {
                output.append(index + ". ");
                first = false;
                index++;
            } else {
                first = true;
            }
        }
    }
}
