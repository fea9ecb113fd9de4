/*
 * Lazily created, process-wide holder for the code DAO taken from the database singleton. init
 * must run first with a Context, because the constructor reads the DAO from the database that init
 * initializes. getInstance creates an instance only when none exists yet.
 */
package app.data.store;

import android.content.Context;

import app.scanner.core.data.dao.CodeDao;

import qr.com.uasofts.helpers.util.database.freescannerDatabase;

public class DataManager {
    
    public CodeDao codeDao;

    public static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public DataManager() {
        codeDao = freescannerDatabase.getInstance().getCodeDao();
    }
    
    public static void init(Context context) {
        freescannerDatabase.initialize(context);
        if (instance == null) {
            instance = new DataManager();
        }
    }
}
