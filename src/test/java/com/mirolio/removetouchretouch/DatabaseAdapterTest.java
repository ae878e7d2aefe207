/*
 * Robolectric tests of DatabaseAdapter. They insert rows with plain SQL into the database file the
 * adapter names, then read and delete them through the adapter's methods.
 */
package com.mirolio.removetouchretouch;

import android.database.sqlite.SQLiteDatabase;

import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    private DatabaseAdapter adapter;
    private SQLiteDatabase db;

    @Before
    public void seed() {
        // The adapter is built first. The INSERTs rely on StickerCategories, XProPipMaster,
        // CreativeMaster and DownloadMaster already existing in that database file.
        adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        // Three sticker rows but only two category names: Love twice, Party once.
        db.execSQL("INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES ('Love','1.png','1','false'),('Love','2.png','1','false'),('Party','1.png','1','false')");
        db.execSQL("INSERT INTO XProPipMaster(PipFrame) VALUES ('Classic'),('Glow')");
        db.execSQL("INSERT INTO CreativeMaster(CategoryName, DirName, LockFlag) VALUES ('BokehPhoto','A.zip','0'),('PhotoEffects','B.zip','1'),('PhotoEffects','C.zip','0')");
        // Only Id 2 is marked as downloading.
        db.execSQL("INSERT INTO DownloadMaster(Id) VALUES (2)");
    }

    @Test
    public void splashReadersCountStickerRowsAndListPipNames() {
        // The count is of rows (3), while getAllStickerCategory gives 2, so repeated category
        // names come back once.
        assertEquals(3, adapter.getStickerCategoryCount());
        assertEquals(new ArrayList<String>(java.util.Arrays.asList("Classic", "Glow")), new ArrayList<String>(adapter.getAllPipName()));
        assertEquals(2, adapter.getAllStickerCategory().size());
        assertEquals(2, adapter.getStickersByCategory("Love").size());
    }

    @Test
    public void deleteByCategoryClearsOnlyThatCategory() {
        // The raw handle is passed in and closed at the end of the test. Only Love's rows go, and
        // Party's one row stays.
        adapter.DeleteAllRecordByCategory("StickerCategories", "Love", db);
        assertEquals(0, adapter.getNoOfRecordByCategory("StickerCategories", "Love", db));
        assertEquals(1, adapter.getNoOfRecordByCategory("StickerCategories", "Party", db));
        db.close();
    }

    @Test
    public void creativeReadersFindRowsByIdCategoryAndTheOtherCategory() {
        // Id "2" finds the second CreativeMaster row inserted, so lookups go by the row id given
        // in insert order. Id "9" has no row and gives null.
        ShimmerBean pack = adapter.getCreativeImage("2");
        assertEquals("PhotoEffects", pack.getCategoryName());
        assertEquals("B.zip", pack.getDirName());
        assertEquals("1", pack.getFlag());
        assertNull(adapter.getCreativeImage("9"));

        assertEquals(2, adapter.getAllTypographyData("PhotoEffects").size());
        // Both rows returned are from PhotoEffects, so the method leaves out the category it is
        // given.
        ArrayList<ShimmerBean> other = new ArrayList<ShimmerBean>(adapter.getAllCreativeRecordRandom("BokehPhoto"));
        assertEquals(2, other.size());
        assertEquals("PhotoEffects", other.get(0).getCategoryName());

        assertTrue(adapter.isDownloading("2"));
        assertFalse(adapter.isDownloading("1"));
    }
}
