/*
 * Wraps one private SQLite database file, named by DATABASE_NAME, that holds sticker and ABC
 * categories, backgrounds, creative records, pip frame names and a list of download ids.
 * createDatabase creates the tables. Each method that takes no database argument opens the file
 * through the static context, runs its queries, copies rows into beans or strings and closes the
 * handle in a finally block. The context and database handle are static, so every instance shares
 * them and the latest constructor call sets the context. Failures are printed and swallowed, so
 * callers get 0, false, null or whatever rows were read before the error.
 */
package com.mirolio.removetouchretouch.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mirolio.removetouchretouch.Bean.BackgroundBean;
import com.mirolio.removetouchretouch.Bean.PhotoFrameBeans1;
import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.Bean.StickerCategoryBean;
import com.mirolio.removetouchretouch.Service.DownloadService;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter{
	/**
	 * Public and non-final, so any code can change which file the methods open, and the change
	 * affects every instance.
	 */
	public static String DATABASE_NAME="TouchRetouch.db";
	/**
	 * Static, so each new DatabaseAdapter replaces the context used by all instances, including
	 * ones made earlier.
	 */
	private static Context context;
	/**
	 * A single Id column with no key or uniqueness constraint, so the same id can be stored more
	 * than once.
	 */
	private static final String CREATE_DownloadMaster = "CREATE TABLE IF NOT EXISTS DownloadMaster(Id INTEGER);";
	/**
	 * Column order here fixes the cursor indexes used below: 0 Id, 1 CategoryName, 2 DirName, 3
	 * LockFlag, 4 DownloadFlag. The readers take only indexes 0 to 3.
	 */
	private static final String CREATE_StickerCategories="CREATE TABLE IF NOT EXISTS StickerCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
	/**
	 * Same layout and column order as StickerCategories, read by the ABC methods with the same
	 * indexes.
	 */
	private static final String CREATE_ABCCategories="CREATE TABLE IF NOT EXISTS ABCCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
	/**
	 * Index 0 is CategoryName and index 1 is ImageName, the order getAllBackgrounds relies on.
	 */
	private static final String CREATE_Backgrounds="CREATE TABLE IF NOT EXISTS Backgrounds(CategoryName TEXT, ImageName TEXT);";
	/**
	 * Indexes 0 to 3 (ID, CategoryName, DirName, LockFlag) map straight into the ShimmerBean
	 * constructor in the creative readers.
	 */
	private static final String CREATE_CreativeMaster="CREATE TABLE IF NOT EXISTS CreativeMaster(ID INTEGER PRIMARY KEY AUTOINCREMENT,CategoryName TEXT,DirName TEXT,LockFlag TEXT);";
	/**
	 * Single-column table whose values getAllPipName returns.
	 */
	private static final String CREATE_PipMaster="CREATE TABLE IF NOT EXISTS XProPipMaster(PipFrame Text);";
	public String TAG = "DatabaseAdapter";

    /**
     * Shared handle that each opening method reassigns and closes before returning, so a caller
     * cannot rely on it staying open between calls.
     */
    static SQLiteDatabase myDatabase;
    public DatabaseAdapter(Context c)
    {
    	context=c;
    }


    /**
     * Every statement uses IF NOT EXISTS, so calling this again keeps existing tables and rows.
     * The statements run in order, and the first failure skips the rest, leaving later tables
     * uncreated until a later call succeeds.
     */
    public void createDatabase()
    {
    	try
    	{
			myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);
			Log.e(TAG, "Step 1");
			myDatabase.execSQL(CREATE_StickerCategories);
			myDatabase.execSQL(CREATE_ABCCategories);
			myDatabase.execSQL(CREATE_Backgrounds);
			myDatabase.execSQL(CREATE_CreativeMaster);
			myDatabase.execSQL(CREATE_DownloadMaster);
			myDatabase.execSQL(CREATE_PipMaster);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally {
    		myDatabase.close();
		}
    }
    



    /**
     * Returns the number of rows in StickerCategories. It returns 0
     * when the query fails.
     */
    public int getStickerCategoryCount()
    {
        String query="SELECT * FROM StickerCategories";
    	int count=0;

    	try
    	{
    		myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            // getCount on SELECT * gives the row count; for example, four stored category rows
            // return 4.
            count = resultset.getCount();
            resultset.close();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}finally
        {
            myDatabase.close();
        }
    	return count;
    }

	public Collection<? extends BackgroundBean> getAllBackgrounds(String categoryName) {
        ArrayList<BackgroundBean> appDataBeanses = new ArrayList<BackgroundBean>();
        String query="SELECT * FROM Backgrounds WHERE CategoryName=?";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{categoryName});

            while (resultset.moveToNext())
            {
                // Index 0 is CategoryName and index 1 is ImageName, following the
                // CREATE_Backgrounds column order.
                appDataBeanses.add(new BackgroundBean(resultset.getString(0),resultset.getString(1)));
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}

	/**
	 * Uses the caller's database and neither opens nor closes it, so the handle must already be
	 * open. TableName is inserted into the SQL as a quoted name, while CategoryName is bound as a
	 * parameter. A table without a CategoryName column makes execSQL throw, which is printed and
	 * ignored.
	 */
	public void DeleteAllRecordByCategory(String TableName,String CategoryName,SQLiteDatabase myDatabase){

		String StickerMaster_SQL = "DELETE FROM "+"'"+TableName+"'"+" WHERE "+"CategoryName"+" = ?";
		try
		{
			myDatabase.execSQL(StickerMaster_SQL, new Object[]{CategoryName});
		}
		catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * Counts rows of TableName whose CategoryName matches, using the caller's open handle without
	 * closing it. It returns 0 on failure, so 0 alone does not distinguish an empty match from an
	 * error.
	 */
	public int getNoOfRecordByCategory(String TableName,String CategoryName, SQLiteDatabase myDatabase){
		int NoOfRecord=0;
		String Rec_SQL = "SELECT * FROM "+"'"+TableName+"'"+" WHERE "+"CategoryName"+" = ?";
		
		try
		{
			Cursor resultset = myDatabase.rawQuery(Rec_SQL, new String[]{CategoryName});
			NoOfRecord = resultset.getCount();
			resultset.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return NoOfRecord;
	}

	/**
	 * GROUP BY CategoryName yields one bean per distinct name: three rows for A and two for B give
	 * two beans. SQLite fills the other columns of each group from one of its rows, so which Id
	 * and DirName appear is not fixed by this query.
	 */
	public Collection<? extends StickerCategoryBean> getAllStickerCategory() {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String query="SELECT * FROM StickerCategories group by CategoryName";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(
                        resultset.getString(0),
                        resultset.getString(1),
                        resultset.getString(2),
                        resultset.getString(3))
                );
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}

    /**
     * cid is compared with CategoryName, not Id, so every row of that category comes back, one
     * bean per row.
     */
    public Collection<? extends StickerCategoryBean> getStickersByCategory(String cid) {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String query="SELECT * FROM StickerCategories where CategoryName = ?";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{cid});

            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(
                                resultset.getString(0),
                                resultset.getString(1),
                                resultset.getString(2),
                                resultset.getString(3))
                );
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}
	/**
	 * Same as getStickersByCategory but over ABCCategories, with the same column indexes.
	 */
	public Collection<? extends StickerCategoryBean> getABCByCategory(String cid) {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String query="SELECT * FROM ABCCategories where CategoryName = ?";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{cid});

            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(
                                resultset.getString(0),
                                resultset.getString(1),
                                resultset.getString(2),
                                resultset.getString(3))
                );
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}
	/**
	 * ABCCategories counterpart of getAllStickerCategory, with the same one-bean-per-name
	 * grouping.
	 */
	public Collection<? extends StickerCategoryBean> getAllABCCategory() {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String query="SELECT * FROM ABCCategories group by CategoryName";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(
                                resultset.getString(0),
                                resultset.getString(1),
                                resultset.getString(2),
                                resultset.getString(3))
                );
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}

    /**
     * Returns every CreativeMaster row in the category. With no ORDER BY, the order is whatever
     * SQLite yields. The query matches getAllCreativeRecordByCategory.
     */
    public Collection<? extends ShimmerBean> getAllTypographyData(String CategoryName) {
        ArrayList<ShimmerBean> appDataBeanses = new ArrayList<ShimmerBean>();
        String query="SELECT * FROM CreativeMaster where CategoryName = ?";

        try
        {

            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{CategoryName});

            while (resultset.moveToNext()) {
                appDataBeanses.add(new ShimmerBean(
                        resultset.getString(0),
                        resultset.getString(1),
                        resultset.getString(2),
                        resultset.getString(3))
                );
            }

            resultset.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
    }

    /**
     * Returns null when no row has this id. The loop keeps the last row read, but ID is the
     * primary key, so at most one row matches. The text argument still matches the integer key
     * because SQLite applies numeric affinity to text compared with an INTEGER column, so "7"
     * finds ID 7.
     */
    public ShimmerBean getCreativeImage(String pipId) {

        ShimmerBean appDataBeanses =null;
        // The column was declared as ID; SQLite column names are case-insensitive, so Id finds it.
        String query="SELECT * FROM CreativeMaster where Id = ?";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{pipId});

            while (resultset.moveToNext()) {
                appDataBeanses = new ShimmerBean(
                                resultset.getString(0),
                                resultset.getString(1),
                                resultset.getString(2),
                                resultset.getString(3)
                );
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}
    /**
     * Picks one random row whose category differs from Cat, then returns every row of that row's
     * category. Because a row, not a category, is drawn, categories with more rows win more often:
     * with X holding 3 rows and Y holding 1, X is chosen 3 times in 4. Rows with a NULL
     * CategoryName never pass the != test. If no other category exists, the list is empty.
     */
    public Collection<? extends ShimmerBean> getAllCreativeRecordRandom(String Cat) {
        {
            ArrayList<ShimmerBean> appDataBeanses = new ArrayList<ShimmerBean>();
            String query="SELECT * FROM CreativeMaster where CategoryName !=? ORDER BY RANDOM() LIMIT 1";

            try
            {
                myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

                Cursor resultset = myDatabase.rawQuery(query, new String[]{Cat});


                // LIMIT 1 means this loop runs at most once.
                while (resultset.moveToNext()) {

                    // all records of the randomly picked category
                    String query1="SELECT * FROM CreativeMaster where CategoryName = ?";
                    // Index 1 is CategoryName. The second cursor runs on the same open handle
                    // while the first is still open. Both are closed before the finally block
                    // closes the database.
                    Cursor resultset1 = myDatabase.rawQuery(query1, new String[]{resultset.getString(1)});

                    while (resultset1.moveToNext()) {
                        appDataBeanses.add(new ShimmerBean(
                                        resultset1.getString(0),
                                        resultset1.getString(1),
                                        resultset1.getString(2),
                                        resultset1.getString(3))
                        );
                    }
                    resultset1.close();
                }
                resultset.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                myDatabase.close();
            }
            return appDataBeanses;
        }
    }
    /**
     * Same rows as getAllTypographyData. With no ORDER BY, the order is whatever SQLite returns.
     */
    public Collection<? extends ShimmerBean> getAllCreativeRecordByCategory(String Cat) {

        ArrayList<ShimmerBean> appDataBeanses = new ArrayList<ShimmerBean>();
        String query="SELECT * FROM CreativeMaster where CategoryName =?";

        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{Cat});

            while (resultset.moveToNext()) {
                appDataBeanses.add(new ShimmerBean(
                                resultset.getString(0),
                                resultset.getString(1),
                                resultset.getString(2),
                                resultset.getString(3))
                );
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
    }


    /**
     * True when PIPID appears at least once in DownloadMaster, and duplicates still give true.
     * Text compared with the INTEGER column is converted numerically, so "12" matches 12. Any
     * failure returns false.
     */
    public boolean isDownloading(String PIPID) {
    	String query="Select Id from DownloadMaster WHERE Id = ?";

        int count = 0;
        try
        {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{PIPID});
            count = resultset.getCount();
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }
    	return count > 0;
	}

    /**
     * Reads MagicEffectMaster and expects at least five columns, passing indexes 0 to 4 to
     * PhotoFrameBeans1. If several rows match, the last one read wins. With no match, or on a
     * failed query, it returns null.
     */
    public PhotoFrameBeans1 getPipImage(String pipId) {

    	PhotoFrameBeans1 appDataBeanses =null;
    	String query="SELECT * FROM MagicEffectMaster where Id = ?";

	    try
	    {


	        myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        	Cursor resultset = myDatabase.rawQuery(query, new String[]{pipId});

	        while (resultset.moveToNext()) {
	            appDataBeanses = new PhotoFrameBeans1(
	                            resultset.getString(0),
	                            resultset.getString(1),
	                            resultset.getString(2),
	                            resultset.getString(3),
	                            resultset.getString(4));
	        }
            resultset.close();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	    finally
	    {
	        myDatabase.close();
	    }
    	return appDataBeanses;
	}

    /**
     * Returns every stored Id as text in cursor order. Because DownloadMaster has no key, a
     * duplicated id appears as many times as it was stored.
     */
    public Collection<? extends String> getAllPipId() {

        ArrayList<String> appDataBeanses = new ArrayList<String>();
        try
    	{
    		String query="Select Id from DownloadMaster";
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                appDataBeanses.add(resultset.getString(0));
            }
            resultset.close();
    	}
    	catch (Exception e){
    		e.printStackTrace();
    	}
    	finally {
			myDatabase.close();
		}
        
    	return appDataBeanses;
	}

    /**
     * If the shared handle is still open, this stops DownloadService and then closes that handle
     * before querying, so the fresh open below does not overwrite a handle that is still open.
     */
    public Collection<? extends String> getAllPipName() {

    	if(myDatabase != null && myDatabase.isOpen()){
    		context.stopService(new Intent(context, DownloadService.class));
			myDatabase.close();
		}
        ArrayList<String> appDataBeanses = new ArrayList<String>();
        String query="SELECT * FROM XProPipMaster";

        try
        {
            
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                // Only the first column is read, and an empty table gives an empty list.
                appDataBeanses.add(resultset.getString(0));
            }
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }

        return appDataBeanses;
	}

}
