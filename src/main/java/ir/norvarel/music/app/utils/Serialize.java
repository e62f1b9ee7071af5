/*
 * Turns objects into Java serialization bytes and writes each one under its key as a single file,
 * then reads them back the same way. saveToFile applies size rules for certain keys before
 * writing. The three-argument readFromFile merges the main "smsLast" list with the separate batch
 * files. All file access goes through the synchronized insert, insertLocal, get and getLocal.
 * Failures are logged and reported with a toast through SmsActivity.context, not thrown to the
 * caller.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.widget.Toast;

import ir.norvarel.music.app.Model.CallModel;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.CountryWrapper;
import ir.norvarel.music.app.SmsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Process-wide singleton that persists serializable objects as ".dat" files under the app's data
 * directory, with a second directory for the per-list "local" files.
 */
public class Serialize {
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private Serialize() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance is first called, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHelper {
        private static final Serialize INSTANCE = new Serialize();
    }

    public static Serialize getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Serializes obj under key, overwriting any earlier file for that key. Some keys are trimmed
     * first. A null context makes this a no-op; a null key throws.
     */
    public void saveToFile(Context context, Object obj, String key) {

        // Checked before the key, so a null context returns even when the key is null.
        if (context == null) return;


        // Every branch below serializes its object with a single writeObject, so each file holds
        // exactly one object, and readFromFile reads back that one.
        if (key.equals("callmodel"))
        {


            List<CallModel> endObj = new ArrayList<>();
            // obj must be a non-null list here, since the size check runs on it directly.
            List<CallModel> org = (List<CallModel>) obj;
            // A list of 1000 or more entries is cut to its first 999 (indices 0 to 998). Shorter
            // lists are written as they are, without a copy.
            if(org.size() >= 1000)
            {
                // Exactly 1000 entries also lose one and end at index 998, and 1500 entries keep
                // indices 0 to 998.
                for (int i=0;i<999;i++)
                {
                    endObj.add(org.get(i));
                }
            }
            else
            {
                endObj = org;
            }

            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(endObj);
                oos.close();
                // insert writes the bytes as the key plus ".dat" in the main directory and
                // replaces any earlier file.
                insert(context, key, baos.toByteArray());
                baos.close();
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
        }
        else
        if (key.equals("smsreceived"))
        {
            // Same rule as the callmodel branch: 1000 or more entries keep indices 0 to 998, and
            // fewer are written as they are.
            List<CallModel> endObj = new ArrayList<>();
            List<CallModel> org = (List<CallModel>) obj;
            if(org.size() >= 1000)
            {
                for (int i=0;i<999;i++)
                {
                    endObj.add(org.get(i));
                }
            }
            else
            {
                endObj = org;
            }

            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(endObj);
                oos.close();
                insert(context, key, baos.toByteArray());
                baos.close();
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
        }

        else
        if (key.equals("aCountryWrapperListFaveComplete"))
        {
            List<CountryWrapper> endObj = new ArrayList<>();
            List<CountryWrapper> org = (List<CountryWrapper>) obj;
            // A null list is still serialized, so a later read returns null, not an empty list.
            if(org != null)
            {
                // Only the first ten entries survive once the list reaches ten. Lists of nine or
                // fewer are kept whole.
                if(org.size() >= 10)
                {
                    // The first ten entries are copied into a new list. With exactly ten that is
                    // the whole list; with fifteen, entries 10 to 14 are dropped.
                    endObj.add(org.get(0));
                    endObj.add(org.get(1));
                    endObj.add(org.get(2));
                    endObj.add(org.get(3));
                    endObj.add(org.get(4));
                    endObj.add(org.get(5));
                    endObj.add(org.get(6));
                    endObj.add(org.get(7));
                    endObj.add(org.get(8));
                    endObj.add(org.get(9));
                }
                else
                {
                    endObj = org;
                }
            }
            else
            {
                endObj = null;
            }


            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(endObj);
                oos.close();
                insert(context, key, baos.toByteArray());
                baos.close();
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
        }
        else
        if (key.equals("smsLast"))
        {
            // Main file keeps at most the first two inner lists. The third one goes to its own
            // local file, and any lists after the third are dropped.
            List<List<Country>> endObj = new ArrayList<>();
            // For example, five inner lists give a main file with lists 0 and 1, list 2 in its own
            // local file, and lists 3 and 4 written nowhere.
            List<List<Country>> org = (List<List<Country>>) obj;

            if(org != null)
            {
                if(org.size() >= 3)
                {
                    endObj.add(org.get(0));
                    endObj.add(org.get(1));


                    // The first Country of the third list carries the local file name in fname. An
                    // empty list, or one whose first entry is null, is not saved locally.
                    if(org.get(2) != null && org.get(2).size() > 0 && org.get(2).get(0) != null)
                    {
                        if(org.get(2).get(0).fname != null)
                        {
                            // The old file of the same name is removed first, so the save below
                            // starts from an empty file.
                            deleteLocal(context,org.get(2).get(0).fname);
                            // Reusing the stored name means each save of the same batch replaces
                            // its local file and does not add a second one.
                            saveToFileLocal(context, org.get(2), org.get(2).get(0).fname);
                        }
                        else
                        {
                            // With no name yet, the current time in milliseconds becomes the file
                            // name. It is stored back into fname, so later saves reuse the same
                            // file.
                            String fileName = String.valueOf(System.currentTimeMillis());
                            // fname is written into the caller's own Country object before either
                            // file is written, so the caller sees the new name after this call.
                            org.get(2).get(0).fname = fileName;

                            // The local file is written before the main file, so if the main write
                            // fails the local batch is still on disk.
                            saveToFileLocal(context, org.get(2), fileName);
                        }
                    }
                }
                else
                {
                    // Fewer than three lists are written whole to the main file, and no local file
                    // is touched.
                    endObj = org;
                }
            }
            else
            {
                endObj = null;
            }


            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(endObj);
                oos.close();
                insert(context, key, baos.toByteArray());
                baos.close();
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
        }
        else
        {
            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final ObjectOutputStream oos = new ObjectOutputStream(baos);
                // Other keys are written as given, with no size limit, and a null obj is
                // serialized as null.
                oos.writeObject(obj);
                oos.close();
                insert(context, key, baos.toByteArray());
                baos.close();
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
        }


    }


    /**
     * Writes obj to the local directory as keyfile + ".dat". Errors are only logged and shown as a
     * toast.
     */
    public void saveToFileLocal(Context context, Object obj, String keyfile) {

        // context is not checked here. A null context fails inside insertLocal's path building,
        // which runs within this try and ends in the catch.
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.close();

            insertLocal(context, keyfile, baos.toByteArray());
            baos.close();
        } catch (final Exception e) {
            e.printStackTrace();
            alert();
        }
    }

    /**
     * Returns null when the key has no file, when the context is null, or when reading fails. An
     * empty byte array from a failed read makes ObjectInputStream throw, and that is caught here.
     */
    public Object readFromFile(Context context, String key) {
        if (context == null) return null;
        Object obj = null;
        try {
            // A missing file returns null at once without a toast. A file that exists but cannot
            // be deserialized shows the toast and also returns null.
            final byte[] bytes = get(context, key);
            if (bytes == null)
                return null;
            final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            final ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            ois.close();
            bais.close();
        } catch (final Exception e) {
            e.printStackTrace();
            alert();
        }
        return obj;
    }


    /**
     * Rebuilds the list saved under "smsLast" and then appends one inner list per local file, in
     * the order File.list returns them.
     */
    public List<List<Country>> readFromFile(Context context, String key,boolean withLocalFiles) {
        if (context == null) return null;
        List<List<Country>> obj = null;
        try {
            final byte[] bytes = get(context, key);
            // When the main file is missing, the method returns null at once and the local files
            // are never read.
            if (bytes == null)
                return null;
            final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            final ObjectInputStream ois = new ObjectInputStream(bais);
            // If the main file cannot be deserialized, obj stays null, the first add in the loop
            // below throws into its catch, and null is returned.
            obj = (List<List<Country>>) ois.readObject();
            ois.close();
            bais.close();
        } catch (final Exception e) {
            e.printStackTrace();
            alert();
        }

        try {
            File f = new File(ReturnPathLocal(context));
            String[] files = f.list();
            int u = 0;
            // Any exception in this loop is only logged, and obj is returned with the lists
            // appended so far.
            for (String file : files) {

                // The check runs before each read, so one more file is read than list_limit. With
                // list_limit 5, up to six files are appended.
                if(u > SharedPref.readInt(context,"list_limit"))
                {
                    break;
                }
                // Names from the directory listing already end in ".dat", which is why getLocal
                // does not add the suffix.
                obj.add(readFromFileLocalInner(context, file));
                // u counts every appended entry, including the null that an unreadable file adds.
                u++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Reads one local file by its full name, ".dat" included, and returns its list. It returns
     * null when the file is missing, the context is null or deserialization fails.
     */
    public List<Country> readFromFileLocalInner(Context context,  String keyFile) {
        if (context == null) return null;
        List<Country> obj = null;
        try {
            final byte[] bytes = getLocal(context, keyFile);
            if (bytes == null)
                return null;
            final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            final ObjectInputStream ois = new ObjectInputStream(bais);
            obj = (List<Country>) ois.readObject();
            ois.close();
            bais.close();
        } catch (final Exception e) {
            e.printStackTrace();
            alert();
        }
        return obj;
    }

    /**
     * Builds the directory path from the package name and creates the directory on every call if
     * it is missing.
     */
    public String ReturnPath(Context context) {
        // For a package p the path is /data/data/p/Documents/p.
        final File file = new File("/data/data/" + context.getPackageName() + "/Documents/" + context.getPackageName());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String ReturnPathLocal(Context context) {
        // Same layout under DocumentsLocal, for example /data/data/p/DocumentsLocal/p. The
        // three-argument readFromFile lists every file in this directory.
        final File file = new File("/data/data/" + context.getPackageName() + "/DocumentsLocal/" + context.getPackageName());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    /**
     * Deletes only the main directory. Local files under ReturnPathLocal are left in place.
     */
    public void ClearAll(Context context) {
        if (context == null) return;
        // ReturnPath recreates the directory before it is deleted, so the whole tree, the
        // directory included, goes, and the next ReturnPath call makes it again.
        final File file = new File(ReturnPath(context));
        DeleteRecursive(file);
    }

    public void DeleteRecursive(File file) {
        if (file.isDirectory()) {
            // Children are deleted before their directory, because File.delete removes only empty
            // directories.
            for (File child : file.listFiles()) {
                DeleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Synchronized on the singleton, so writes through this instance never interleave. The file is
     * truncated and rewritten.
     */
    public synchronized void insert(Context context, String key, byte[] inArray) throws IllegalAccessException,
            IllegalArgumentException {
        // The key becomes part of the path as given; for example, smsLast gives smsLast.dat in the
        // main directory.
        final String path = ReturnPath(context) + "/" + key + ".dat";
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(new File(path));
            fo.write(inArray);
        } catch (final Exception e1) {
            e1.printStackTrace();
            alert();
        } finally {
            // The close runs in finally, so the file handle is released even when the write
            // throws.
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void insertLocal(Context context, String keyfile, byte[] inArray) throws IllegalAccessException,
            IllegalArgumentException {
        // The ".dat" suffix is added here, so a batch named t is stored as t.dat in the local
        // directory.
        final String path = ReturnPathLocal(context) + "/" + keyfile + ".dat";
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(new File(path));
            fo.write(inArray);
        } catch (final Exception e1) {
            e1.printStackTrace();
            alert();
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no file exists and an empty array when the read fails. Callers tell these
     * two cases apart.
     */
    public synchronized byte[] get(Context context, String key) {
        final String path = ReturnPath(context) + "/" + key + ".dat";
        final File file = new File(path);
        if (file.exists()) {
            byte[] buffer = new byte[0];
            try {
                // The whole file is read into memory as one array.
                buffer = FileUtils.readFileToByteArray(new File(path));
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
            return buffer;
        }
        return null;
    }

    /**
     * filekey must include its ".dat" suffix, unlike get and insertLocal.
     */
    public synchronized byte[] getLocal(Context context, String filekey) {
        final String path = ReturnPathLocal(context) + "/" + filekey;
        final File file = new File(path);
        if (file.exists()) {
            byte[] buffer = new byte[0];
            try {
                // Same read as get, but in the local directory and with the name used exactly as
                // passed.
                buffer = FileUtils.readFileToByteArray(new File(path));
            } catch (final Exception e) {
                e.printStackTrace();
                alert();
            }
            return buffer;
        }
        return null;
    }

    /**
     * Can be called from background threads, so the toast is posted to the UI thread. It is
     * skipped when the activity is gone or finishing.
     */
    private void alert() {
        if (SmsActivity.context != null) {
            if (!SmsActivity.context.isFinishing()) {
                SmsActivity.context.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SmsActivity.context, "Recommand Restart Factory App From Drawer Menu", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


    /**
     * Removes every file in the local directory but leaves the directory itself.
     */
    public void deleteLocal(Context context) {
        // Files are deleted one at a time. An exception on one file is logged, and the loop goes
        // on to the next.
        File f = new File(ReturnPathLocal(context));
        String[] files = f.list();
        for (String file : files) {
            File ff = new File(ReturnPathLocal(context) + "/" + file);
            try {
                if (ff.exists()) {
                    ff.delete();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Takes the name without ".dat" and is silent when no such file exists.
     */
    public void deleteLocal(Context context,String filekey) {
        File f = new File(ReturnPathLocal(context));
        // The suffix is added here, as insertLocal adds it, so the fname stored in a Country can
        // be passed as it is.
        File ff = new File(ReturnPathLocal(context) + "/" + filekey + ".dat");
        try {
            if (ff.exists()) {
                ff.delete();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Uses the same name rule as deleteLocal: filekey without ".dat", joined to the local
     * directory path.
     */
    public boolean isLocalFileExists(Context context,String filekey) {
        File f = new File(ReturnPathLocal(context));
        File ff = new File(ReturnPathLocal(context) + "/" + filekey + ".dat");
        return ff.exists();
    }
}
