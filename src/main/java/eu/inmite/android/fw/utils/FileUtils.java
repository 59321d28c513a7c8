package eu.inmite.android.fw.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

public final class FileUtils {
    private static int BUF_SIZE = 50 * 1000;

    /**
     * Zkopiruje pole souboru do adresare dest
     *
     * @param files
     *            pole souboru ke kopirovani
     * @param dest
     *            adresar cile
     * @exception FileNotFoundException
     * @exception IOException
     */
    public static void copy(final File[] files, final File dest) throws FileNotFoundException,
            IOException {

        // Each file keeps its own name inside dest, and one 1 MiB buffer is reused for every file
        // in the batch.
        final String destdir = dest.getAbsolutePath() + File.separatorChar;

        final byte[] buf = new byte[1024 * 1024];
        for (int i = 0; i < files.length; i++) {
            final File df = new File(destdir + files[i].getName());
            copy(files[i], df, buf);
        }

    }

    /**
     * Zkopiruje soubor src do dest.
     *
     * @param src
     *            Zdrojovy soubor
     * @param dest
     *            Cilovy soubor
     * @exception FileNotFoundException
     * @exception IOException
     */
    public static void copy(final File src, final File dest) throws FileNotFoundException,
            IOException {
        copy(src, dest, new byte[1024 * 1024]);
    }

    private static void copy(final File src, final File dest, final byte[] buf)
            throws FileNotFoundException, IOException {
        // The input is opened before the output, so a missing source fails before the destination
        // is created or truncated.
        InputStream isf = new FileInputStream(src);
        final File destdir = dest.getParentFile();

        // Pokud neexistuje cilovy podadresar, vytvorim si ho.
        if (destdir != null && !destdir.exists()) {
            // The result of mkdirs is ignored, and a failure shows up as an exception from
            // FileOutputStream.
            destdir.mkdirs();
        }

        final OutputStream osf;
        try {
            osf = new FileOutputStream(dest);
        } catch (IOException e) {
            isf.close();
            throw e;
        }
        try {
            while (true) {
                final int rd = isf.read(buf);
                if (rd == -1) {
                    break;
                }
                osf.write(buf, 0, rd);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // If isf.close throws, osf is not closed.
            isf.close();
            osf.close();
        }
    }

    /**
     * Copies a directory tree recursively; when doOverWrite is true, only missing or older targets
     * are written, otherwise every file is copied.
     */
    public static void copyDirectory(File fromDir, final String toDir, boolean doOverWrite)
            throws IOException {
        if (fromDir.isDirectory()) {
            // list returns null on an I/O error, which would throw here.
            String[] actualFileList = fromDir.list();

            for (int i = 0; i < actualFileList.length; i++) {
                String actualObject = actualFileList[i];
                File f = new File(fromDir.getAbsolutePath() + File.separatorChar + actualObject);
                if (f.isDirectory()) {
                    copyDirectory(f, toDir + File.separatorChar + actualObject, doOverWrite);
                } else {
                    File localDestinationImage = new File(toDir + File.separatorChar + actualObject);
                    if (doOverWrite) {
                        // A file counts as stale when it is missing or its modification time is
                        // older than the source.
                        if (!localDestinationImage.exists()
                                || f.lastModified() > localDestinationImage.lastModified()) {
                            copy(f, localDestinationImage);
                        }
                    } else {
                        copy(f, localDestinationImage);
                    }
                }
            }

        } else {
            throw new IllegalArgumentException("Cannot copy contents of the file ["
                    + fromDir.getAbsolutePath() + "]: specify a directory instead.");
        }

    }

    public static void move(File sourceDir, File destDir) throws IOException {
        move(sourceDir, destDir, new byte[FileUtils.BUF_SIZE]);
    }

    /**
     * Move the contents of a folder into another folder, or a single file.
     *
     * @param sourceDir
     *            Source Directory
     *
     * @param destDir
     *            Destination Directory
     * @throws IOException
     */
    static void move(File sourceDir, File destDir, byte[] buf) throws IOException {

        // Make sure the source is a directory.
        if (sourceDir.isDirectory()) {

            // Create the destination if it does not exist yet.
            if (destDir.exists() == false) {
                destDir.mkdirs();
            }

            // If the destination is not a directory, we can't copy a directory
            // into it.
            if (destDir.isDirectory() == true) {

                // Get the directory contents
                File[] files = sourceDir.listFiles();

                for (int i = 0; i < files.length; i++) {
                    File thisFile = files[i];
                    File newDestFile = new File(destDir, thisFile.getName());
                    if (thisFile.isFile()) {
                        if (newDestFile.exists()) {
                            // The target is deleted first because renameTo may fail when the
                            // destination already exists on some platforms.
                            newDestFile.delete();
                        }
                        // renameTo fails across filesystems, so this falls back to copying the
                        // file and then deleting the source.
                        if (thisFile.renameTo(newDestFile) == false) {
                            // Oops we could not move the file. Lets try and copy it instead.
                            copy(thisFile, newDestFile, buf);
                            thisFile.delete();
                        }

                    } else {
                        newDestFile.mkdirs();
                        // Recursion goes through the public overload, so each subdirectory
                        // allocates a new buffer.
                        move(thisFile, newDestFile);
                    }
                }
                // Succeeds only if the directory is empty, so anything that could not be moved
                // keeps the source in place.
                sourceDir.delete();
            }
        } else {
            if (destDir.isDirectory() == false) {
                copy(sourceDir, destDir, buf);
                sourceDir.delete();
            }
        }
    }

    /**
     * Smaze soubor nebo taky ne ;-)
     *
     * @param file
     *            smazany soubor
     * @return status operace.
     */
    public static boolean delete(final File file) {
        // Deletes children depth first and stops at the first failure, so a partial failure leaves
        // the tree partly deleted.
        if (file.isDirectory()) {
            final String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                final boolean success = delete(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(final String pathName) {
        return delete(new File(pathName));
    }

    public static String[] readTextFileAsArray(final String fileName, final String charSet)
            throws FileNotFoundException, IOException {
        return readTextFileAsArray(new File(fileName), charSet);
    }

    public static String[] readTextFileAsArray(final File file, final String charSet)
            throws FileNotFoundException, IOException {
        // Initialize with default charSet for platform if charSet parameter is
        // null.
        String eCharset = charSet;
        // A null charset falls back to the platform default.
        if (null == eCharset) {
            eCharset = Charset.defaultCharset().name();
        }

        final ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = null;

        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), eCharset));
        try {
            for (;;) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Reads a file and returns its contents as a string
     *
     * @param fileName
     *            The name of the file to read
     * @param charSet
     *            The character set name of the file
     *
     * @return The files contents
     *
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static String readTextFile(final String fileName, final String charSet)
            throws FileNotFoundException, IOException {
        return readTextFile(new File(fileName), charSet);
    }

    public static String readTextFile(final File file, final String charSet)
            throws FileNotFoundException, IOException {
        // Initialize with default charSet for platform if charSet parameter is
        // null.
        String eCharset = charSet;
        if (null == eCharset) {
            eCharset = Charset.defaultCharset().name();
        }

        InputStreamReader inputStreamReader = null;
        inputStreamReader = new InputStreamReader(new FileInputStream(file), eCharset);

        // Sizing by the file length is only a capacity hint, since the character count can differ
        // from the byte count.
        final StringBuilder data = new StringBuilder((int) file.length());
        final char[] buf = new char[BUF_SIZE];

        try {
            while (true) {
                final int rd = inputStreamReader.read(buf);
                if (rd == -1) {
                    break;
                }
                data.append(buf, 0, rd);
            }
        } finally {
            inputStreamReader.close();
        }

        return data.toString();
    }

    /**
     * Write text file from a collection of Strings
     *
     * @param file
     *            The file to write to
     * @param lines
     *            The collection to write
     *
     * @throws IOException
     */
    public static void writeTextFile(final File file, final Collection<String> lines)
            throws IOException {
        writeTextFile(file, lines.toArray(new String[lines.size()]));
    }

    /**
     * Write text file from an array of Strings
     *
     * @param file
     *            The file
     * @param content
     *            The content
     * @throws IOException
     */
    public static void writeTextFile(final File file, final String[] content) throws IOException {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // FileWriter always writes in the platform default charset.
        final PrintWriter file_writer = new PrintWriter(new FileWriter(file));
        for (int i = 0; i < content.length; i++) {
            // println uses the platform line separator after every line, including the last.
            file_writer.println(content[i]);
        }
        file_writer.close();
        if (file_writer.checkError()) {
            throw new IOException("Writing " + file + " failed");
        }
    }

    public static void writeTextFile(final File file, final String[] content, final String charSet)
            throws IOException {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        PrintWriter p = null;

        if (null != charSet) {
            p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), charSet));
        } else {
            p = new PrintWriter(new FileWriter(file));
        }

        for (int i = 0; i < content.length; i++) {
            p.println(content[i]);
        }

        p.close();
        if (p.checkError()) {
            throw new IOException("Writing " + file + " failed");
        }
    }

    /**
     * Write text file as String
     *
     * @param file
     *            The file to write to
     * @param content
     *            The content to write
     * @param charSet
     *            The character set name
     * @throws IOException
     */
    public static void writeTextFile(final File file, final String content, final String charSet)
            throws IOException {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        PrintWriter p = null;

        if (null != charSet) {
            p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), charSet));
        } else {
            p = new PrintWriter(new FileWriter(file));
        }

        p.print(content);
        p.close();
        if (p.checkError()) {
            throw new IOException("Writing " + file + " failed");
        }
    }

    /**
     * Write text file as String
     *
     * @param file
     *            The file to write to
     * @param content
     *            The String to write
     *
     * @throws IOException
     */
    public static void writeTextFile(final File file, final String content) throws IOException {
        writeTextFile(file, content, null);
    }

    /**
     * Write binary file
     *
     * @param file
     *            the file to write to
     * @param bytes
     *            The byte array to write
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void writeBinaryFile(final File file, final byte[] bytes)
            throws FileNotFoundException, IOException {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        final FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    public static boolean fileExists(final String pathFile) {
        return new File(pathFile).exists();
    }

    public static boolean createFile(final String filePath) throws IOException {
        final File dirFile = new File(filePath);
        boolean result = false;

        // For an existing directory mkdirs returns false, so the result is true only when a new
        // file is created.
        if (dirFile.isDirectory()) {
            result = dirFile.mkdirs();
        } else {
            if (dirFile.getParentFile() != null) {
                dirFile.getParentFile().mkdirs();
            }
            result = dirFile.createNewFile();
        }
        return result;
    }

    public static File convertURI2File(URI uri) {
        File tempFile = null;
        // Opaque URIs such as jar entries cannot be turned into a File, so their content is copied
        // to a temp file deleted on JVM exit.
        if (uri.isOpaque()) { // napr. z jar archivu
            try {
                tempFile = File.createTempFile("convertURI2File", "tmp");
                tempFile.deleteOnExit();
                FileCopyStream.copy(uri.toURL().openStream(), tempFile);
            } catch (IOException e) {
                // An I/O failure is printed and gives null, not an empty or partial temp file.
                e.printStackTrace();
                tempFile = null;
            }
        } else { // normalni soubory z adresare
            tempFile = new File(uri);
        }
        return tempFile;
    }

    /**
     * Nacte cely soubor do pole bytu pomoci namapovaneho bufferu.
     *
     * @param f
     *            - soubor k nacteni
     * @return - data souboru jako pole Bytu
     * @throws IOException
     */
    public static byte[] readFileToByteArray(File f) throws IOException {
        FileChannel fc = null;
        FileInputStream in = null;
        byte[] ba = null;
        try {
            in = new FileInputStream(f);
            fc = in.getChannel();
            // The cast limits this to files under 2 GiB; larger sizes truncate.
            final int size = (int) fc.size();
            final MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
            ba = new byte[size];
            mbb.get(ba);
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
            }
        }
        return ba;
    }

}
