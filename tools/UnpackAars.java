/*
 * Runs once per build and skips work whose inputs have not changed: a stamp file records the AAR
 * list together with a hash of this tool's source, and unpacking is redone only when that stamp
 * differs or either androidx class folder is gone. Resource packaging is redone when unpacking
 * ran, when resources.ap_ or R.txt is missing, or when anything under the manifest, res or assets
 * is newer than resources.ap_. Library R classes take their values from the app's R.txt, so they
 * are written just after aapt in the same branch. Every path is resolved against the working
 * directory, so the tool must start in the project root.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven at generate-sources (from the project root):
 *   java tools/UnpackAars.java target/aars.txt
 * aars.txt is the AAR classpath in overlay order (dependency:build-classpath).
 * 1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test AARs into
 *    target/test-classes), its res/ into target/aar-res/NN-name/res and its R.txt;
 * 2. runs aapt over src/main/res plus the AAR res dirs, writing the app R class,
 *    target/resources.ap_ and target/r-txt/R.txt;
 * 3. writes each library's R class (names from its R.txt, values from the app's R.txt);
 * 4. writes com/android/tools/test_config.properties for Robolectric.
 */
public class UnpackAars {
    /**
     * Package of the generated app R class; it is also handed to Robolectric, and any library
     * manifest that declares it gets no R of its own.
     */
    static final String APP_PACKAGE = "com.lormetor.pokepix.colornumber";
    /**
     * Matched against the folder two levels above an AAR file, which in a Maven repository layout
     * is the artifact id; these AARs' classes go to test-classes and their res is kept out of
     * aapt.
     */
    static final Set<String> TEST_AARS = Set.of("monitor", "espresso-idling-resource");
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    static final Path AAR_RES = TARGET.resolve("aar-res"), GEN = TARGET.resolve("generated-sources/r");
    static final Path APK = TARGET.resolve("resources.ap_"), RTXT = TARGET.resolve("r-txt/R.txt");
    static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
    static final Path RES = Paths.get("src/main/res").toAbsolutePath(), ASSETS = Paths.get("src/main/assets").toAbsolutePath();
    /**
     * Finds an <attr> tag whose name starts with android:, and FORMAT strips its format attribute:
     * <attr name="android:gravity" format="integer"/> becomes <attr name="android:gravity"/>.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>"), FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * Takes the first package="..." attribute in a library's AndroidManifest.xml.
     */
    static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        String list = Files.readString(Paths.get(args[0])).trim();
        String stampText = list + "\n" + Files.readString(Paths.get("tools/UnpackAars.java")).hashCode();
        List<Path> aars = new ArrayList<>();
        // Entries are split on the platform path separator (':' on Unix, ';' on Windows); blank
        // ones, e.g. from a doubled separator, are skipped.
        for (String s : list.split(File.pathSeparator)) if (!s.isBlank()) aars.add(Paths.get(s.trim()));

        Path stamp = AAR_RES.resolve(".stamp");
        // Output counts as current only if the stamp matches and both androidx class trees exist,
        // so deleting target/classes alone forces a fresh unpack.
        boolean unpacked = Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.isDirectory(TARGET.resolve("classes/androidx")) && Files.isDirectory(TARGET.resolve("test-classes/androidx"));
        List<Path> libDirs = new ArrayList<>();
        // The stamp lives inside AAR_RES, so this also removes it until the unpack finishes.
        if (!unpacked) deleteTree(AAR_RES);
        for (int i = 0; i < aars.size(); i++) {
            Path aar = aars.get(i);
            // Only a trailing .aar is removed: appcompat-1.2.0.aar gives appcompat-1.2.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            boolean test = TEST_AARS.contains(aar.getParent().getParent().getFileName().toString());
            // The two-digit index keeps dir names unique and in overlay order: the fourth AAR,
            // core-1.3.0.aar, goes to 03-core-1.3.0.
            Path dir = AAR_RES.resolve(String.format("%02d-%s", i, name));
            // libDirs is filled even when nothing is unpacked, since aapt and writeLibraryRs need
            // it whenever resources are rebuilt.
            if (!test) libDirs.add(dir);
            if (!unpacked) unpack(aar, dir, TARGET.resolve(test ? "test-classes" : "classes"));
        }
        // Written last, so a run that fails mid-unpack leaves no stamp and the next run unpacks
        // again.
        if (!unpacked) Files.writeString(stamp, stampText);

        if (!unpacked || !Files.exists(APK) || !Files.exists(RTXT) || newerThan(APK, MANIFEST, RES, ASSETS)) {
            aapt(libDirs);
            writeLibraryRs(libDirs);
        }

        // Rewritten on every run; Robolectric reads this file from the test classpath to find the
        // manifest, the resource APK and the R package.
        Path cfg = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", MANIFEST.toString());
        p.setProperty("android_resource_apk", APK.toString());
        p.setProperty("android_custom_package", APP_PACKAGE);
        try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, null); }
    }

    /**
     * Only class jars, res/, R.txt and the manifest are taken; every other entry in the AAR is
     * skipped.
     */
    static void unpack(Path aar, Path dir, Path classesOut) throws IOException {
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Jars from every AAR are exploded into the same folder, so a later class with the
                // same path replaces an earlier one.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzipClasses(in, classesOut); }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only values XML is rewritten, and the bytes change only when a format
                    // attribute was actually removed.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) {
                        String s = new String(data, StandardCharsets.UTF_8);
                        // quoteReplacement keeps any $ or \ in the tag literal, since replaceAll
                        // would read them as group references.
                        String fixed = ANDROID_ATTR.matcher(s).replaceAll(m -> Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
                        if (!fixed.equals(s)) data = fixed.getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(out, data);
                }
            }
        }
    }

    static void unzipClasses(InputStream in, Path out) throws IOException {
        // z is left open so that closing stays with the caller, which owns in.
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Each jar carries module-info and META-INF manifest and signature files at the same
            // paths, which would overwrite one another in one shared folder, so they are left out.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")) continue;
            // normalize plus the startsWith check drops any entry whose name climbs out of out,
            // e.g. ../x.class.
            Path f = out.resolve(n).normalize();
            if (!f.startsWith(out)) continue;
            Files.createDirectories(f.getParent());
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(List<Path> libDirs) throws IOException, InterruptedException {
        Files.createDirectories(GEN);
        Files.createDirectories(RTXT.getParent());
        // -m with -J writes R.java under GEN, -F the resource APK and --output-text-symbols R.txt
        // in RTXT's folder; with several -S dirs the first match wins, so app res overrides
        // library res, and --auto-add-overlay admits resources found only in later dirs.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", MANIFEST.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", GEN.toString(), "-F", APK.toString(), "--output-text-symbols", RTXT.getParent().toString(),
                "--custom-package", APP_PACKAGE, "--min-sdk-version", "21", "--target-sdk-version", "29", "-S", RES.toString()));
        // Library dirs follow in list order; an AAR without a res folder adds no -S.
        for (Path d : libDirs) if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        if (Files.isDirectory(ASSETS)) { cmd.add("-A"); cmd.add(ASSETS.toString()); }
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output in the build log; a non-zero exit stops the build, quoting
        // the whole command.
        if (pr.waitFor() != 0) throw new IOException("aapt failed: " + String.join(" ", cmd));
    }

    /** One R class per library package: the names in the AARs' R.txt, the values from the app's R.txt (0 when absent). */
    static void writeLibraryRs(List<Path> libDirs) throws IOException {
        // R.txt lines read like "int drawable icon 0x7f080001" or "int[] styleable Foo {
        // 0x7f010001, 0x7f010002 }"; the key is type plus name, "drawable icon", and the split
        // limit of 4 keeps an array's spaced value whole.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(RTXT)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        // TreeMaps order packages, types and names, so the same inputs always give the same source
        // text.
        Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (Path d : libDirs) {
            Path rtxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(man)) continue;
            Matcher m = PACKAGE.matcher(Files.readString(man));
            // A manifest with no package, or with the app's package, gets no R here; aapt already
            // writes the app's.
            if (!m.find() || m.group(1).equals(APP_PACKAGE)) continue;
            // Libraries sharing a package merge into one R class, and a name repeated in a type
            // keeps the later line.
            var types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                boolean array = f[0].equals("int[]");
                // A name missing from the app's R.txt gets 0, or { } for an array.
                String v = values.getOrDefault(f[1] + " " + f[2], array ? "{ }" : "0");
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], (array ? "int[] " : "int ") + f[2] + " = " + v);
            }
        }
        for (var e : byPackage.entrySet()) {
            // A package whose R.txt files had no line with three fields gets no file.
            if (e.getValue().isEmpty()) continue;
            StringBuilder sb = new StringBuilder("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String decl : t.getValue().values()) sb.append("    public static final ").append(decl).append(";\n");
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The package becomes folders under GEN, e.g. androidx.core goes to
            // GEN/androidx/core/R.java.
            Path out = GEN.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
        }
    }

    /**
     * True when any file or folder under an input has a later modification time than ref; a
     * missing input is ignored, and an unreadable time counts as newer so the rebuild still runs.
     */
    static boolean newerThan(Path ref, Path... inputs) throws IOException {
        long t = Files.getLastModifiedTime(ref).toMillis();
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                if (s.anyMatch(p -> { try { return Files.getLastModifiedTime(p).toMillis() > t; } catch (IOException x) { return true; } })) return true;
            }
        }
        return false;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order lists a folder's entries ahead of the folder, so each folder is
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
