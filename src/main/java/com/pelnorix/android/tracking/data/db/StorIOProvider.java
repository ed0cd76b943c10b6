/*
 * Builds, once per process, the StorIOSQLite that DAOs such as SampleDao use, over a single
 * DatabaseHelper. The first getInstance call with a non-null context creates it. Later calls
 * return the same object and ignore the context they pass. Constructing the helper does not open
 * the database; SQLiteOpenHelper opens it, running onCreate or onUpgrade, when the first query or
 * write asks for it.
 */
package com.pelnorix.android.tracking.data.db;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pelnorix.android.tracking.data.db.models.ActivityModel;
import com.pelnorix.android.tracking.data.db.models.OutputModel;
import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.data.db.resolvers.ActivityDeleteResolver;
import com.pelnorix.android.tracking.data.db.resolvers.ActivityGetResolver;
import com.pelnorix.android.tracking.data.db.resolvers.ActivityPutResolver;
import com.pelnorix.android.tracking.data.db.resolvers.LocationDeleteResolver;
import com.pelnorix.android.tracking.data.db.resolvers.LocationGetResolver;
import com.pelnorix.android.tracking.data.db.resolvers.LocationPutResolver;
import com.pelnorix.android.tracking.data.db.resolvers.OutputModelDeleteResolver;
import com.pelnorix.android.tracking.data.db.resolvers.OutputModelGetResolver;
import com.pelnorix.android.tracking.data.db.resolvers.OutputModelPutResolver;
import com.pelnorix.android.tracking.data.db.resolvers.SampleDeleteResolver;
import com.pelnorix.android.tracking.data.db.resolvers.SampleGetResolver;
import com.pelnorix.android.tracking.data.db.resolvers.SamplePutResolver;

/**
 * Connected StorIO with database and model's put/get/delete resolvers
 */
public class StorIOProvider
{

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static StorIOProvider instance;

    private final DatabaseHelper databaseHelper;

    /**
     * Built from databaseHelper in the constructor, so both fields always refer to the same
     * database.
     */
    private final StorIOSQLite storIO;

    /**
     * Private, so getInstance is the only way to get a provider.
     */
    private StorIOProvider(Context context)
    {
        super();
        databaseHelper = createDatabaseHelper(context);
        storIO = buildStorIO(databaseHelper);

    }

    /**
     * Each type mapping tells StorIO which resolvers turn a class into rows and back; put, get and
     * delete calls are routed by the object's class, and only these four classes are mapped here,
     * one of them the platform Location class.
     */
    private StorIOSQLite buildStorIO(@NonNull DatabaseHelper databaseHelper)
    {
        return DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(databaseHelper)
                .addTypeMapping(Sample.class,
                        SQLiteTypeMapping.<Sample>builder()
                                .putResolver(new SamplePutResolver())
                                .getResolver(new SampleGetResolver())
                                .deleteResolver(new SampleDeleteResolver())
                                .build())
                .addTypeMapping(ActivityModel.class,
                        SQLiteTypeMapping.<ActivityModel>builder()
                                .putResolver(new ActivityPutResolver())
                                .getResolver(new ActivityGetResolver())
                                .deleteResolver(new ActivityDeleteResolver())
                                .build())
                .addTypeMapping(Location.class,
                        SQLiteTypeMapping.<Location>builder()
                                .putResolver(new LocationPutResolver())
                                .getResolver(new LocationGetResolver())
                                .deleteResolver(new LocationDeleteResolver())
                                .build())
                .addTypeMapping(OutputModel.class,
                        SQLiteTypeMapping.<OutputModel>builder()
                                .putResolver(new OutputModelPutResolver())
                                .getResolver(new OutputModelGetResolver())
                                .deleteResolver(new OutputModelDeleteResolver())
                                .build())
                .build();
    }


    public static StorIOProvider getInstance(Context context)
    {
        // Checked before the instance test, so a null context throws even after the instance
        // exists.
        if(context==null) {
            throw new IllegalStateException("Application dos't be null!");
        }
        if(instance==null) {
            instance = new StorIOProvider(context);
        }

        return instance;
    }

    private DatabaseHelper createDatabaseHelper(@NonNull Context context)
    {
        return new DatabaseHelper(context);
    }

    /**
     * Returns the same StorIOSQLite on every call.
     */
    public StorIOSQLite getStorIO()
    {
        return storIO;
    }
}
