/*
 * Immutable pairing of an int icon resource id with a title string, both fixed in the constructor
 * and exposed through two getters.
 */
package in.lorvinex.calculator.lic.view;

public class DrawerListModel {

    private final int icon_id;
    private final String title;

    public DrawerListModel(int icon_id, String title) {
        this.icon_id = icon_id;
        this.title = title;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public String getTitle() {
        return title;
    }

}
