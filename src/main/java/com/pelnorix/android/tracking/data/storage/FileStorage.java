package com.pelnorix.android.tracking.data.storage;

import android.content.Context;
import android.text.TextUtils;

import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.utils.FileZipper;
import com.pelnorix.android.tracking.utils.StorageDirs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

@SuppressWarnings("WeakerAccess")
public class FileStorage {

    /** Объект */
    private static FileStorage instance;

    /** Контекст приложения */
    private Context context;

    /**  Форматтер даты для лог-файлов. */
    private SimpleDateFormat dateFormat;

    /**
     * Геттер инстанса.
     * @param context - Контекст приложения.
     * @return Инстанс.
     */
    public static FileStorage getInstance(Context context) {
        if (instance == null) instance = new FileStorage(context);
        return instance;
    }

    /**
     * Конструктор.
     * @param context - Контекст приложения.
     */
    public FileStorage(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault());
    }

    /**
     * Создать/дописать лог-файл в директорию на устройстве.
     * @param text - Текст.
     * @param folderPath - Путь к папке.
     */
    public Boolean appendToLogFile(String text, String fileName, String folderPath, long fileSizeLimitBytes) {
        // Rotates at the size limit: the full file is renamed with a timestamp prefix, then
        // writing continues in a fresh file under the original name.
        File logFile = new File(folderPath, fileName);
        try {
            if(!logFile.exists())
                logFile.createNewFile();
            else {
                // A limit of zero or less rotates on every call once the file exists, even when it
                // is empty.
                if (logFile.length() >= fileSizeLimitBytes) {
                    Date now = new Date(System.currentTimeMillis());
                    String date = dateFormat.format(now);
                    // With the pattern "yyyy-MM-dd HH.mm.ss", two rotations within the same second
                    // produce the same archive name.
                    String newFileName = date + " " + fileName + ".txt";
                    if (logFile.renameTo(new File(folderPath, newFileName))) {
                        // After a successful rename, logFile still points at the original path, so
                        // this creates an empty file there.
                        RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
                        raf.setLength(0);
                    } else {
                        // When the rename fails, anything at the timestamped path is removed and
                        // the oversized file keeps growing.
                        new File(folderPath, newFileName).delete();
                    }
                }
            }
            // Opened in append mode, so each call adds one line ending in "\n".
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.write(text + "\n");
            buf.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Записать текст в файл.
     *
     * @param filename Имя файла.
     * @param text Текст файла.
     * @return Полный путь к созданному файлу.
     */
    public String writeFileToDefaultDir(String filename, String text) {
        return writeFile(filename, text, StorageDirs.getAppDir(context));
    }

    /**
     * Записать текст в файл.
     *
     * @param filename Имя файла.
     * @param text Текст файла.
     * @param outputDir Выходная папка.
     * @return Полный путь к созданному файлу.
     */
    public String writeFile(String filename, String text, String outputDir) {
        // Overwrites any existing content; on failure the path is still returned, so callers
        // cannot tell success from failure.
        File file = new File(outputDir, filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, false));
            buf.write(text);
            buf.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /*
    * Создание zip из файлов в папке, удаление всех файлов с расширениями txt и csv и возврат пути к zip файлу
    * */
    private void compressAndClean(String pathDir, String fileName, Subscriber s){
        // Only the top level of pathDir is read; listFiles() returns null for a missing directory,
        // which throws here.
        List<String> filesList = new ArrayList<>();
        File directory = new File(pathDir);
        //получаем имена файлов в директории
        for (File file : directory.listFiles()) {
            // Entries that are files, have no ".zip" in the name and hold more than 4 bytes go
            // into the archive.
            if (file.isFile() && file.getName().contains(".zip") == false && file.length() > 4) {
                filesList.add(file.getAbsolutePath());
            }else{
                // Other entries of up to 5 bytes are deleted, including empty subdirectories, so a
                // 5-byte non-zip file is both archived and kept.
                if(file.length() <= 5)
                    file.delete();
            }
        }
        //если есть файлы не относящиеся к zip
        if(filesList.size() > 0) {
            String zipName = pathDir + File.separator + fileName+".zip";
            FileZipper fz = new FileZipper(filesList.toArray(new String[filesList.size()]), zipName);
            try {
                fz.zipFiles();
                LogManager.getInstance(context).log("FS: compresses has completed");
            } catch (IOException e) {
                // After onError nothing below runs, so txt and csv files are kept when the zip
                // failed.
                s.onError(e);
                e.printStackTrace();
                return;
            }
            //Удаляем лог файлы
            for (File file : directory.listFiles()) {
                // The check is a substring match, so a name such as "a.txt.zip" counts as txt and
                // is deleted too.
                if (file.isFile() && (file.getName().contains(".txt") || file.getName().contains(".csv"))) {
                    //удаляем файл
                    file.delete();
                }
            }
            s.onNext(zipName);
            s.onCompleted(); //у списка больше не будет ответов
        } else {
            s.onCompleted();
        }
    }
    /*
    * Удаление файлов в каталоге
     */
    public boolean clearDirectory(String pathDir) {
        File directory = new File(pathDir);
        // Returns false when the path is missing or not a directory; subdirectories are left in
        // place.
        if(directory.listFiles() == null) return false;
        for (File file : directory.listFiles()) {
            if (file.isFile()) {
                file.delete();
            }
        }
        return true;
    }



    /**
     * Очистить папку.
     *
     */
    public void clearDefaultDir() {
        // Unlike clearDirectory, a missing app directory makes listFiles() return null and the
        // loop throws.
        File dir = new File(StorageDirs.getAppDir(context));
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }

    /**
     * Удалить файл.
     *
     * @param path Полный путь к файлу.
     */
    public Boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // True only when the file existed and was deleted.
        return file.exists() && file.delete();
    }

    /**
     * Количество файлов в папке.
     *
     * @param pathDir путь к папке.
     *
     * @return количество файлов.
     */
    public int countFiles(String pathDir){
        // Returns -1 when the path is missing or is not a listable directory; files and
        // subdirectories both count.
        int count;
        File file = new File(pathDir);
        if(file.exists()){
            if(file.listFiles() == null) return -1;
            count = file.listFiles().length;
        }else
            count = -1;
        return count;
    }

    /**
     * Удалить файл.
     *
     * @param path Полный путь к файлу.
     *
     * @return {@link Observable}, в который передается true при успешном удалении.
     */
    public Observable<Boolean> deleteFileAsync(final String path) {
        // Emits true only on a successful delete; otherwise it completes without emitting any
        // value.
        return Observable.create(subscriber -> {

            File file = new File(path);

            if (file.exists()) {
                if (file.delete()) subscriber.onNext(true);
            }

            subscriber.onCompleted();
        });
    }

    /**
     * Получить список zip файлов.
     *
     * @return список путей к zip файлам.
     */
    public Observable<List<String>> listZipFiles() {
        return Observable.<List<String>>create(this::listZipFilesSubscribed);
    }

    /**
     * Поиск zip файлов в папке логов
     *
     * @param subscriber полученный от {@link #listZipFiles()}.
     */
    private void listZipFilesSubscribed(Subscriber<? super List<String>> subscriber) {
        List<String> zipFilesList = new LinkedList<>();
        File file = new File(StorageDirs.getLogsDir(context));
        if (file.exists()) {
            // Matching is by ".zip" anywhere in the name; an empty list is emitted when the logs
            // directory is missing.
            for (File itemFile : file.listFiles()) {
                if (itemFile.isFile() && itemFile.getName().contains(".zip")) {
                    zipFilesList.add(itemFile.getAbsolutePath());
                }
            }
        }
        subscriber.onNext(zipFilesList);
        subscriber.onCompleted();
    }

    /**
     * Записать текст в файл асинхронно.
     *
     * @param fileName Имя файла.
     * @param text Текст для записи в файл.
     * @param outputDir Выходная папка.
     * @return {@link Observable}, в который передается путь к файлу.
     */
    public Observable<String> writeFileAsync(final String fileName, final String text, final String outputDir) {
        return Observable.create(subscriber -> writeFileWithResult(outputDir, fileName, text, subscriber));
    }

    /**
     * Создание zip отчета из файлов в папке, удаление всех файлов с расширениями txt и csv и возврат пути к zip файлу
     *
     * @param directoryName путь к папке.
     * @param fileName имя zip файла без расширения.
     * @return {@link Observable}, в который передается путь к zip файлу.
     */
    public Observable<String> compressFilesAsync(final String directoryName, final String fileName) {
        return Observable.create(subscriber -> compressAndClean(directoryName, fileName, subscriber));
    }

    /**
     * Записать текст в файл.
     *
     * @param fileName Имя файла
     * @param text Текст для записи в файл.
     * @param outputDir Выходная папка.
     * @param subscriber передаваемый {@link Subscriber}.
     */
    private static void writeFileWithResult(String outputDir, String fileName, String text, Subscriber subscriber) {
        File file = new File(outputDir, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, false));
            buf.write(text);
            buf.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Execution continues after onError, so onNext and onCompleted are called as well.
            subscriber.onError(new FileStorageException(1,"error writing in file"));
        }
        subscriber.onNext(file.getPath());
        subscriber.onCompleted();
    }

    /**
     * Упаковать файлы в zip архив.
     *
     * @param files      Файлы для архивации.
     * @param zipname    Имя zip файла.
     * @param targetPath Выходная папка.
     * @return Полный путь к архиву.
     */
    public String zipFiles(String[] files, String zipname, String targetPath) {
        // zipname is used as given, with no ".zip" added; failure returns an empty string.
        String zipFilePath = targetPath + File.separator + zipname;
        FileZipper fz = new FileZipper(files, zipFilePath);
        try {
            fz.zipFiles();
            return zipFilePath;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Создание zip файла в базовой директории
     * @param fileName имя файла который хотим запаковать
     * @param zipName имя zip файла
     * @return путь к zip файлу
     */
    public String zipFilesToDefaultDir(String fileName, String zipName) {
        return zipFiles(new String[]{fileName}, zipName, StorageDirs.getAppDir(context));
    }

    /**
     * Упаковать файл в zip в базовой директории и удалить исходный файл
     * @param fileName имя файла который хотим запаковать
     * @param zipName имя zip файла
     * @return путь к zip файлу
     */
    public String moveFileToDefaultDir(String fileName, String zipName) {
        String result = zipFilesToDefaultDir(fileName, zipName);
        // The source file is deleted only when zipping succeeded.
        if (!TextUtils.isEmpty(result)) new File(fileName).delete();
        return result;
    }
}
