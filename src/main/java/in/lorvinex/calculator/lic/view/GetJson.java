/*
 * Declares only the callback through which StartNetworkThread hands a fetched body over on the
 * main thread.
 */
package in.lorvinex.calculator.lic.view;

import org.json.JSONException;

public class GetJson {

    public interface JsonPipe {
        void mJsonPipe(String json) throws JSONException;
    }
}
