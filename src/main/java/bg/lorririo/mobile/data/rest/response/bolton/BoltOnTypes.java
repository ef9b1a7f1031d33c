/*
 * Lists the two bolt-on types, each with its display string.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

public enum BoltOnTypes {
    ROAMING("Roaming"),
    MOBILE("Mobile");

    public String mName;

    BoltOnTypes(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
