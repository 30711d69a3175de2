package za.co.prinotra.vigilant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.function.BooleanSupplier;

final class TestSupport {

    /** Runs the main looper, where Volley delivers, until the condition holds or five seconds pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last of the players created in the test that has this data source, or null. */
    static ShadowMediaPlayer playerOf(List<ShadowMediaPlayer> players, String source) {
        DataSource dataSource = DataSource.toDataSource(source);
        for (int i = players.size() - 1; i >= 0; i--) {
            if (dataSource.equals(players.get(i).getDataSource())) {
                return players.get(i);
            }
        }
        return null;
    }

    private TestSupport() {}
}
