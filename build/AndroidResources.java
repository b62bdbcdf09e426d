// Build step run by Maven (exec-maven-plugin): unpacks the AARs that maven-dependency-plugin copied,
// links the app's and their resources with Debian's aapt 1 into target/resources.ap_ and the library
// R classes, then swaps the type ids of attr and anim (aapt 1 always puts attr first, R.java has anim
// there). Arguments: project dir, target dir, framework-res.apk.
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] args) throws Exception {
        // Arguments are the project directory, the target directory and the framework resource APK
        // that aapt gets with -I; a missing argument fails here with an index exception before
        // anything is unpacked.
        Path project = Paths.get(args[0]), target = Paths.get(args[1]);
        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Set<String> mainAars = new TreeSet<>();
        // The project's own res directory is the first -S; each library's res directory is
        // appended after it in the loop below, so the project's resources come before every
        // library's on the command line.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-S", project.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // list returns the AARs sorted by path, so the unpack order and the -S order are the same
        // on every run.
        for (Path aar : list(target.resolve("aar/main"))) {
            mainAars.add(aar.getFileName().toString());
            Path dir = target.resolve("aar/unpacked").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir, null);
            unpackClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res"), rTxt = dir.resolve("R.txt");
            if (Files.isDirectory(res)) {
                fixValues(res);
                command.addAll(List.of("-S", res.toString()));
            }
            // Only libraries that ship a non-empty R.txt get an R class: their manifest package
            // goes into --extra-packages. A manifest without a package attribute adds nothing.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        for (Path aar : list(target.resolve("aar/test"))) {
            // An AAR already unpacked as a main dependency is skipped, since its classes are
            // already in target/classes.
            if (mainAars.contains(aar.getFileName().toString())) continue;
            Path dir = target.resolve("aar/unpacked-test").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir, null);
            unpackClasses(dir, target.resolve("test-classes"));
        }
        Files.createDirectories(gen);
        // The packages are joined with ':'; with no library R.txt the argument is an empty string.
        command.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build's console; a non-zero exit stops the build
        // before the archive or any R file is touched.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The project's own R.java, with its fixed ids, is the one compiled.
        Files.deleteIfExists(gen.resolve("com/example/passwordmanager/R.java"));
        swapApk(apk);
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path java : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                // A single replaceAll pass swaps both ways at once: 0x7f01 becomes 0x7f04 and
                // 0x7f04 becomes 0x7f01. Two chained replace calls would turn the first result
                // back. Type ids from 0x10 up start with "0x7f1" and do not match.
                Matcher m = Pattern.compile("0x7f0([14])").matcher(Files.readString(java));
                Files.writeString(java, m.replaceAll(r -> r.group(1).equals("1") ? "0x7f04" : "0x7f01"));
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing aar/main or aar/test directory counts as no AARs.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        // classes.jar plus every file under libs; a missing classes.jar is skipped by the exists
        // check below.
        List<Path> jars = new ArrayList<>(List.of(aar.resolve("classes.jar")));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(aar.resolve("libs"))) {
                jars.addAll(libs.collect(Collectors.toList()));
            }
        }
        // The skip argument keeps each jar's MANIFEST.MF out of the shared classes directory.
        for (Path jar : jars) if (Files.exists(jar)) unzip(jar, out, "META-INF/MANIFEST.MF");
    }

    static void unzip(Path zip, Path out, String skip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entry names are resolved and normalized under out. Directory entries, the entry
                // named by skip and names that end up outside out are not written. A null skip
                // never equals a name, so it extracts everything.
                Path p = out.resolve(e.getName()).normalize();
                if (e.isDirectory() || e.getName().equals(skip) || !p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                // REPLACE_EXISTING lets a later jar overwrite a class of the same name, and lets a
                // rerun overwrite the previous unpack.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt 1 reads neither <id name=…> nor a format on a framework attribute inside declare-styleable.
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            // Only XML files whose parent directory name starts with "values", such as values or
            // values-v21, are rewritten.
            for (Path xml : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(xml);
                // The format is dropped whether it comes before or after the android: name. For
                // example, <attr format="color" name="android:textColor"/> becomes <attr
                // name="android:textColor"/>.
                String fixed = text.replace("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
                // A file is written back only when a replacement changed it.
                if (!fixed.equals(text)) Files.writeString(xml, fixed);
            }
        }
    }

    static int swap(int id) {
        // Only ids of the app package 0x7f change; framework ids such as 0x0101xxxx are returned
        // as they are.
        if ((id >>> 24) != 0x7f) return id;
        int type = (id >>> 16) & 0xff;
        // The type byte is masked out and replaced. For example, 0x7f010005 gives 0x7f040005,
        // 0x7f040002 gives 0x7f010002, and 0x7f020003 is unchanged.
        return type == 1 ? (id & 0xff00ffff) | 0x40000 : type == 4 ? (id & 0xff00ffff) | 0x10000 : id;
    }

    // A Res_value at offset v: references and attribute references carry resource ids.
    static void swapValue(ByteBuffer b, int v) {
        // Res_value is laid out as a 2-byte size, 1 reserved byte, the data type at +3 and the
        // 4-byte data at +4.
        int dataType = b.get(v + 3) & 0xff;
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) b.putInt(v + 4, swap(b.getInt(v + 4)));
    }

    static void swapApk(Path apk) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        Map<String, Integer> methods = new HashMap<>();
        // The whole archive is read into memory first, because the stream opened below on the same
        // path truncates the file.
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                entries.put(e.getName(), zip.getInputStream(e).readAllBytes());
                methods.put(e.getName(), e.getMethod());
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                byte[] data = e.getValue();
                // Every field of the binary resource format is little-endian. The swaps edit the
                // wrapped array in place without changing its length.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getKey().equals("resources.arsc")) swapTable(b);
                else if (e.getKey().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry z = new ZipEntry(e.getKey());
                // Each entry keeps its original method. A STORED entry must carry its size,
                // compressed size and CRC before putNextEntry, or ZipOutputStream rejects it;
                // deflated entries get these computed by the stream.
                z.setMethod(methods.get(e.getKey()));
                if (z.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    z.setSize(data.length);
                    z.setCompressedSize(data.length);
                    z.setCrc(crc.getValue());
                }
                out.putNextEntry(z);
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static void swapTable(ByteBuffer b) {
        // Walks the top-level chunks from the end of the table header (its size at offset 2) to
        // the table's total size at offset 4, stepping by each chunk's own size at +4.
        for (int p = b.getShort(2); p < b.getInt(4); p += b.getInt(p + 4)) {
            if (b.getShort(p) != 0x0200) continue;
            // The type names: "attr" and "anim" have the same length, so their string offsets swap.
            int pool = p + b.getInt(p + 268), offsets = pool + b.getShort(pool + 2);
            // Type ids are string index plus one, so attr (id 1) is index 0 and anim (id 4) is
            // index 3, 12 bytes further on.
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 12));
            b.putInt(offsets + 12, first);
            // Walks the child chunks from the end of the package header to the end of the package
            // chunk.
            for (int c = p + b.getShort(p + 2); c < p + b.getInt(p + 4); c += b.getInt(c + 4)) {
                int type = b.getShort(c);
                if (type != 0x0201 && type != 0x0202) continue;
                // Both the spec chunk and the type chunk keep the type id in byte 8. For example,
                // 1 becomes swap(0x7f010000) = 0x7f040000; >>> 16 gives 0x7f04, and the byte cast
                // keeps 0x04.
                b.put(c + 8, (byte) (swap(0x7f000000 | (b.get(c + 8) & 0xff) << 16) >>> 16));
                // Spec chunks carry only flags, so they have no values to rewrite.
                if (type == 0x0202) continue;
                // The entry count sits at +12 and the start of the entry data at +16. The entry
                // offset table follows the chunk header.
                int count = b.getInt(c + 12), start = c + b.getInt(c + 16);
                for (int i = 0; i < count; i++) {
                    int offset = b.getInt(c + b.getShort(c + 2) + 4 * i);
                    // -1 marks a configuration with no entry at this index.
                    if (offset == -1) continue;
                    int e = start + offset, size = b.getShort(e);
                    // Flag bit 1 marks a map entry. Without it, the single Res_value follows the
                    // entry header, whose size is at e.
                    if ((b.getShort(e + 2) & 1) == 0) {
                        swapValue(b, e + size);
                        continue;
                    }
                    // A map entry holds its parent id at e+8 and its item count at e+12. Each
                    // 12-byte item is an attribute id followed by a Res_value, so both parts need
                    // the swap.
                    b.putInt(e + 8, swap(b.getInt(e + 8)));
                    for (int j = 0, m = e + size; j < b.getInt(e + 12); j++, m += 12) {
                        b.putInt(m, swap(b.getInt(m)));
                        swapValue(b, m + 4);
                    }
                }
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        // Walks the chunks after the XML header the same way the table walk does.
        for (int c = b.getShort(2); c < b.getInt(4); c += b.getInt(c + 4)) {
            int type = b.getShort(c);
            if (type == 0x0180) {
                // The resource map is one 4-byte attribute id per slot, from the end of its 8-byte
                // header to the end of the chunk.
                for (int i = c + 8; i < c + b.getInt(c + 4); i += 4) b.putInt(i, swap(b.getInt(i)));
            } else if (type == 0x0102) {
                // The attribute extension follows the 16-byte node header. Attribute start, size
                // and count sit at +8, +10 and +12. Each attribute's typed value comes at +12,
                // after its namespace, name and raw value.
                int ext = c + 16, size = b.getShort(ext + 10);
                for (int i = 0, a = ext + b.getShort(ext + 8); i < b.getShort(ext + 12); i++, a += size) swapValue(b, a + 12);
            } else if (type == 0x0104) {
                // A CDATA node keeps its typed value at +20, after the 16-byte node header and the
                // 4-byte text index.
                swapValue(b, c + 20);
            }
        }
    }
}
