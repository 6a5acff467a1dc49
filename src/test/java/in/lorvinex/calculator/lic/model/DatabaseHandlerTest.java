/*
 * Checks getSqlData against a small table built by hand in a Robolectric app context, covering a
 * present value, a NULL cell and a missing row.
 */
package in.lorvinex.calculator.lic.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void getSqlDataGivesTheFirstCellOrTheStringNull() {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The first getWritableDatabase also runs onCreate, so the rates asset must parse too; the
        // quoted "12" column mirrors the rate tables' headers.
        handler.getWritableDatabase().execSQL("CREATE TABLE test_rates (Age NUMERIC, \"12\" NUMERIC)");
        handler.getWritableDatabase().execSQL("INSERT INTO test_rates VALUES (30, 1250), (31, NULL)");

        // NUMERIC affinity stores 1250 as a number, which getString returns as "1250".
        assertEquals("1250", handler.getSqlData("SELECT \"12\" FROM test_rates where Age = 30"));
        assertEquals("null", handler.getSqlData("SELECT \"12\" FROM test_rates where Age = 31"));
        // A missing row gives the same "null" as the NULL cell above, so callers cannot tell the
        // two apart.
        assertEquals("null", handler.getSqlData("SELECT \"12\" FROM test_rates where Age = 99"));
        handler.close();
    }
}
