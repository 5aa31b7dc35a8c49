/*
 * Turns a folder of AARs, the app's res and the app's R.java into class files, a resource APK and
 * a Robolectric config, with main calling each stage in a fixed order. openLib unpacks classes and
 * writes rewritten res per library, and those res folders are what pinFromRJava scans for names
 * and what aapt takes as extra -S folders. pinFromRJava must run before aapt, because the
 * public.xml it writes is what makes aapt assign R.java's ids, and its result decides whether
 * swapApk and swapText later move the attr block back. libraryR reads R.txt only after that swap,
 * so library R classes carry the final ids. The static opt map and warnings counter are shared by
 * all stages.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The Android part of the build (JDK only, run by exec-maven-plugin in generate-sources):
 * 1. unpacks the classes of every AAR into target/classes (test-scope AARs into target/test-classes);
 * 2. copies each AAR's res, rewritten so that Debian's aapt v1 reads it (aapt2-era syntax, -v30+ folders dropped);
 * 3. links the app's res with the library res through aapt, every resource pinned to the id that the
 *    hand-kept R.java names (public.xml made from R.java; attrs linked at 0x7f01 and then swapped to 0x7f04,
 *    because aapt v1 needs attr to be the first type);
 * 4. writes an R class per library package (names from the AAR's R.txt, values from the linked table);
 * 5. writes com/android/tools/test_config.properties for Robolectric.
 * The app's own R is never generated: it is src/main/java/.../R.java.
 * Arguments are key=value: aars work classes testClasses manifest res assets rJava apk framework minSdk targetSdk.
 */
public class AndroidRes {
    /**
     * Part of every library stamp, so changing it forces every AAR to be unpacked and rewritten
     * again even when the AAR itself is unchanged.
     */
    static final String REWRITE_VERSION = "4";
    /**
     * Resource folders with a -vN qualifier above this are dropped by tooNew.
     */
    static final int MAX_API = 29; // framework-res.apk of Debian's aapt is API 29
    /**
     * Filled once by main from the key=value arguments and read by later stages, such as
     * pinFromRJava for rJava.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Counts R.java fields without a resource; reported in the final summary line.
     */
    static int warnings;

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        // Split at the first '=' only, so a value may itself contain '='; an argument with no '='
        // makes substring throw before any work starts.
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path aars = Paths.get(opt.get("aars")), work = Paths.get(opt.get("work"));
        Path classes = Paths.get(opt.get("classes")), testClasses = Paths.get(opt.get("testClasses"));
        Path manifest = Paths.get(opt.get("manifest")), apk = Paths.get(opt.get("apk"));
        Files.createDirectories(work);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        // The first package attribute in the manifest text; it names the app's own package, which
        // libraryR skips and the test config records.
        String appPackage = attr(Files.readString(manifest), "package");

        List<Lib> libs = new ArrayList<>();
        // The fixed scope order, and sorted file names within a scope, keep libs in the same order
        // on every run; that is the order of the -S folders and decides which library's name wins
        // in put when two share an R field name. Only test AARs unpack into testClasses.
        for (String scope : new String[] {"compile", "provided", "runtime", "test"}) {
            Path dir = aars.resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.list(dir)) {
                for (Path p : s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    libs.add(openLib(p, scope.equals("test") ? testClasses : classes, work));
                }
            }
        }
        long t1 = System.currentTimeMillis();

        // the app's res: symlinked, plus values/public.xml and the id declarations made from R.java
        Path appRes = work.resolve("app-res");
        // Cleared on every run; Files.walk does not follow links by default, so deleteTree removes
        // the links themselves and never the source files they point to.
        deleteTree(appRes);
        Files.createDirectories(appRes.resolve("values"));
        Path res = Paths.get(opt.get("res"));
        if (Files.isDirectory(res)) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = res.relativize(f).toString();
                    // the build writes these two itself (never through a link into src/main/res)
                    if (opt.containsKey("rJava") && (rel.equals("values/public.xml") || rel.equals("values/zz_r_ids.xml"))) continue;
                    Path to = appRes.resolve(rel);
                    Files.createDirectories(to.getParent());
                    // Links rather than copies let aapt read the current source files while
                    // public.xml and zz_r_ids.xml, which exist only here, sit beside them.
                    Files.createSymbolicLink(to, f.toAbsolutePath());
                }
            }
        }
        boolean swapAttr = false;
        // Without rJava aapt assigns ids freely and no swap is done.
        if (opt.containsKey("rJava")) swapAttr = pinFromRJava(appRes, libs);

        // aapt
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", opt.get("framework"), "-S", appRes.toString()));
        // Libraries whose res is null add no -S folder.
        for (Lib l : libs) if (l.res != null) { cmd.add("-S"); cmd.add(l.res.toString()); }
        Path assets = opt.containsKey("assets") ? Paths.get(opt.get("assets")) : null;
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path gen = work.resolve("gen");
        Files.createDirectories(gen);
        // Deleted first, so after a failed aapt run no APK from an earlier run remains for the
        // test config to point to.
        Files.deleteIfExists(apk);
        // --output-text-symbols writes R.txt into work, read back below; minSdk and targetSdk
        // default to 24 and 35 when not given.
        cmd.addAll(List.of("-F", apk.toString(), "-m", "-J", gen.toString(), "--output-text-symbols", work.toString(),
                "--min-sdk-version", opt.getOrDefault("minSdk", "24"), "--target-sdk-version", opt.getOrDefault("targetSdk", "35")));
        // Saved before running, so the exact command can be repeated by hand when aapt fails.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // Merging stderr into stdout and reading all of it before waitFor keeps aapt from blocking
        // on a full output pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new RuntimeException("aapt failed (command in " + work.resolve("aapt-command.txt") + ")");
        }
        long t2 = System.currentTimeMillis();
        String rTxt = Files.readString(work.resolve("R.txt"));
        // The APK and R.txt are changed together so both hold R.java's ids, and R.txt is written
        // back so the file on disk matches the APK.
        if (swapAttr) {
            swapApk(apk);
            rTxt = swapText(rTxt);
            Files.writeString(work.resolve("R.txt"), rTxt);
        }
        long t3 = System.currentTimeMillis();
        // Runs after the swap, so library R fields get the ids the APK finally holds.
        libraryR(libs, rTxt, appPackage, work, classes);
        long t4 = System.currentTimeMillis();

        // Paths are written absolute so the file works from any working directory.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
        System.out.printf("[AndroidRes] %d AARs %d ms, aapt %d ms, attr swap %d ms, library R %d ms; %d warnings%n",
                libs.size(), t1 - t0, t2 - t1, t3 - t2, t4 - t3, warnings);
    }

    // ---------------------------------------------------------------- AARs

    static class Lib {
        String name, pkg, rTxt = "";
        Path res;
    }

    /**
     * Returns the library's name, package and R.txt text on every run, but unpacks classes and
     * rewrites res only when the stamp shows a change; otherwise res from an earlier run is reused
     * as is.
     */
    static Lib openLib(Path aar, Path classesOut, Path work) throws IOException {
        Lib l = new Lib();
        l.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        // Built from REWRITE_VERSION, the AAR's size and modification time, and the output folder,
        // so moving an AAR between test and non-test scope also counts as a change.
        String stamp = REWRITE_VERSION + ":" + Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis() + ":" + classesOut;
        Path stampFile = work.resolve("stamps").resolve(l.name);
        // fresh: same AAR as last time, and the first class file it gave is still there
        List<String> last = Files.exists(stampFile) ? Files.readAllLines(stampFile) : List.of();
        // The stamp file holds exactly two lines, the stamp and the first unpacked class path; an
        // empty second line, from an AAR without classes, needs no file check.
        boolean fresh = last.size() == 2 && last.get(0).equals(stamp)
                && (last.get(1).isEmpty() || Files.exists(classesOut.resolve(last.get(1))));
        String[] firstClass = {""};
        Path resDir = work.resolve("res").resolve(l.name);
        // Kept sorted by path, so rewriting visits files in the same order on every run.
        Map<String, byte[]> resFiles = new TreeMap<>();
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Manifest and R.txt are read even for a fresh AAR, because libraryR needs pkg and
                // rTxt on every run.
                if (n.equals("AndroidManifest.xml")) l.pkg = attr(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8), "package");
                else if (n.equals("R.txt")) l.rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                else if (fresh) continue;
                else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    String first = unjar(z.getInputStream(e), classesOut);
                    // Only the first class of the first jar that has one is kept, as the file
                    // whose presence marks the unpacking as done.
                    if (firstClass[0].isEmpty() && first != null) firstClass[0] = first;
                } else if (n.startsWith("res/")) resFiles.put(n.substring(4), z.getInputStream(e).readAllBytes());
            }
        }
        // The stamp is written last, after classes and res are in place.
        if (!fresh) {
            deleteTree(resDir);
            if (!resFiles.isEmpty()) rewriteRes(resFiles, resDir);
            Files.createDirectories(stampFile.getParent());
            Files.writeString(stampFile, stamp + "\n" + firstClass[0] + "\n");
        }
        // A library without res entries gets no folder, so res stays null and it is left out of
        // aapt and of pinFromRJava's scan.
        if (Files.isDirectory(resDir)) l.res = resDir;
        return l;
    }

    /**
     * Copies each entry of one jar stream into out and returns the path of its first .class entry,
     * or null; existing files are overwritten, so a jar unpacked later wins on a duplicate class
     * name.
     */
    static String unjar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        String first = null;
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Module descriptors, multi-release variants, signature files and the jar manifest are
            // kept out of the merged class folder.
            if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
                    || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
            Path to = out.resolve(n);
            Files.createDirectories(to.getParent());
            // Copying from the ZipInputStream reads only to the end of the current entry.
            Files.copy(z, to, StandardCopyOption.REPLACE_EXISTING);
            if (first == null && n.endsWith(".class")) first = n;
        }
        return first;
    }

    /**
     * DOTALL lets a macro body span lines; group 2 is the body, stripped before use.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * A dimen whose text ends in %, e.g. <dimen name="w">50%</dimen>, becomes <item type="dimen"
     * name="w">50%</item> in rewriteRes.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>([^<]*%)</dimen>");
    /**
     * Any attr tag whose name starts with android:, that is a framework attr referenced inside a
     * values file.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>");
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    /**
     * Matches both attribute orders of an id item; only one of the two groups is set per match.
     */
    static final Pattern DECLARED_ID = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"");

    /** Writes a library's res so that aapt v1 (API 29) accepts it. */
    static void rewriteRes(Map<String, byte[]> files, Path out) throws IOException {
        // Macros are gathered from every values folder before any file is written, so a file may
        // use a macro defined in another file; a later definition of the same name overwrites an
        // earlier one.
        Map<String, String> macros = new HashMap<>();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (!e.getKey().startsWith("values")) continue;
            Matcher m = MACRO.matcher(new String(e.getValue(), StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).strip());
        }
        Set<String> plusIds = new TreeSet<>(), declaredIds = new HashSet<>();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            String path = e.getKey();
            String folder = path.substring(0, path.indexOf('/'));
            // Files in folders for an API above MAX_API are not written at all, and ids they use
            // are not collected.
            if (tooNew(folder)) continue;
            Path to = out.resolve(path);
            Files.createDirectories(to.getParent());
            if (!path.endsWith(".xml")) {
                Files.write(to, e.getValue());
                continue;
            }
            String s = new String(e.getValue(), StandardCharsets.UTF_8);
            // Macro definitions are removed and each @macro/ use is replaced by its body; up to
            // five rounds resolve macros that refer to macros, and an unknown name is left as
            // written.
            if (!macros.isEmpty() && s.contains("macro")) {
                s = MACRO.matcher(s).replaceAll("");
                for (int round = 0; round < 5 && s.contains("@macro/"); round++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    s = sb.toString();
                }
            }
            if (folder.startsWith("values")) {
                // E.g. <id name="x"/> becomes <item type="id" name="x"/>.
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\"$1>$2</item>");
                // In every tag declaring an android: attr the format attribute is removed; an
                // android:lStar attr is instead renamed to the local name android_lStar and given
                // format float.
                Matcher m = ANDROID_ATTR.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String tag = m.group();
                    if (tag.contains("\"android:lStar\"")) tag = tag.replace("\"android:lStar\"", "\"android_lStar\"")
                            .replaceAll("\\s*format=\"[^\"]*\"", "").replace("android_lStar\"", "android_lStar\" format=\"float\"");
                    else tag = tag.replaceAll("\\s*format=\"[^\"]*\"", "");
                    m.appendReplacement(sb, Matcher.quoteReplacement(tag));
                }
                m.appendTail(sb);
                s = sb.toString();
                // Ids declared in values, after the rewrite above, are collected so they are not
                // declared a second time below.
                Matcher d = DECLARED_ID.matcher(s);
                while (d.find()) declaredIds.add(d.group(1) != null ? d.group(1) : d.group(2));
            } else {
                // Outside values, an android:lStar attribute on an element is renamed to
                // app:lStar_dropped.
                s = s.replace("android:lStar=", "app:lStar_dropped=");
            }
            // @+id/ names are gathered from every written XML file, values files included.
            Matcher m = PLUS_ID.matcher(s);
            while (m.find()) plusIds.add(m.group(1));
            Files.writeString(to, s);
        }
        // Only ids used with @+id/ and declared by no values file of this library go into the
        // extra file.
        plusIds.removeAll(declaredIds);
        if (!plusIds.isEmpty()) {
            // aapt v1 rejects an @id/ reference that comes before its @+id/: declare every id up front
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : plusIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            Files.createDirectories(out.resolve("values"));
            Files.writeString(out.resolve("values/zz_aapt1_ids.xml"), sb.append("</resources>\n").toString());
        }
    }

    static boolean tooNew(String folder) {
        // True when any dash-separated qualifier is v followed by digits above MAX_API:
        // values-night-v31 gives true, drawable-v21 and values give false.
        for (String q : folder.split("-")) if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > MAX_API) return true;
        return false;
    }

    // ---------------------------------------------------------------- pinning from R.java

    static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+)\\s*\\{");
    /**
     * Matches int fields with hex or decimal values, with or without final; int[] fields do not
     * match.
     */
    static final Pattern R_FIELD = Pattern.compile("public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    /** Writes values/public.xml + values/zz_r_ids.xml into the app res from R.java. Returns whether the 0x01/0x04 swap is needed. */
    static boolean pinFromRJava(Path appRes, List<Lib> libs) throws Exception {
        // type -> (R field name -> resource name), from the app's res and then the libraries' res
        Map<String, Map<String, String>> names = new HashMap<>();
        Set<String> valueIds = new HashSet<>(); // ids the app declares in values: aapt v1 pins only those
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(appRes);
        for (Lib l : libs) if (l.res != null) resDirs.add(l.res);
        // The app's folder is scanned first and put keeps the first name for a key, so an app
        // resource wins over a library resource with the same R field name; only the app scan
        // fills valueIds.
        for (Path dir : resDirs) collectNames(dir, names, dir == appRes ? valueIds : null);

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        boolean attrs = false;
        int pinned = 0;
        List<String> missing = new ArrayList<>();
        // rJava may list several R.java files separated by commas; all feed one public.xml.
        for (String rFile : opt.get("rJava").split(",")) {
            String src = Files.readString(Paths.get(rFile));
            Matcher cm = R_CLASS.matcher(src);
            List<int[]> bounds = new ArrayList<>();
            List<String> types = new ArrayList<>();
            // Each class's fields are read from the end of its header to the end of the next class
            // header, or to the end of the file for the last class.
            while (cm.find()) { types.add(cm.group(1)); bounds.add(new int[] {cm.end(), 0}); }
            for (int i = 0; i < types.size(); i++) {
                String type = types.get(i);
                // Styleable fields are indices and arrays, so none are pinned.
                if (type.equals("styleable")) continue;
                int end = i + 1 < types.size() ? bounds.get(i + 1)[0] : src.length();
                Matcher fm = R_FIELD.matcher(src.substring(bounds.get(i)[0], end));
                Map<String, String> known = names.getOrDefault(type, Map.of());
                while (fm.find()) {
                    String field = fm.group(1);
                    long v = Long.decode(fm.group(2));
                    // An id field is its own resource name, since missing ids are declared below;
                    // other types need the name collected from res, e.g. field Theme_AppCompat
                    // maps back to Theme.AppCompat.
                    String name = type.equals("id") ? field : known.get(field);
                    if (name == null) { missing.add(type + "/" + field); continue; }
                    // Ids not declared in the app's values get a declaration in zz_r_ids.xml, so
                    // aapt has a resource to pin each one to.
                    if (type.equals("id") && !valueIds.contains(field))
                        ids.append("  <item type=\"id\" name=\"").append(field).append("\"/>\n");
                    // Every attr is pinned into type 0x01 whatever type byte R.java gives it, e.g.
                    // 0x7f040012 becomes 0x7f010012; swapApk later moves it to 0x7f04.
                    if (type.equals("attr")) {
                        v = (v & 0xff00ffffL) | 0x00010000L;
                        attrs = true;
                    } else if (swapId((int) v) != v) {
                        v = swapId((int) v);
                        attrs = true;
                    }
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, v));
                    pinned++;
                }
            }
        }
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(appRes.resolve("values/zz_r_ids.xml"), ids.append("</resources>\n").toString());
        // Fields without a resource are skipped rather than failing the build; all are listed in a
        // file next to app-res and at most eight are named on the console.
        if (!missing.isEmpty()) {
            warnings += missing.size();
            Path report = appRes.getParent().resolve("r-fields-without-resource.txt");
            Files.writeString(report, String.join("\n", missing) + "\n");
            System.out.println("[AndroidRes] WARNING: " + missing.size() + " R.java fields have no resource yet (skipped, listed in "
                    + report + "), e.g. " + String.join(", ", missing.subList(0, Math.min(8, missing.size()))));
        }
        System.out.println("[AndroidRes] pinned " + pinned + " resources to R.java's ids");
        return attrs;
    }

    /**
     * Any tag with a name attribute; group 1 is the tag, group 3 the name, and groups 2 and 4 the
     * other attributes.
     */
    static final Pattern NAMED = Pattern.compile("<(\\w[\\w-]*)\\s([^>]*?)name=\"([^\"]+)\"([^>]*)>");

    /**
     * Adds each resource name found under dir to names by type; ids declared in values are also
     * added to ids when ids is not null.
     */
    static void collectNames(Path dir, Map<String, Map<String, String>> names, Set<String> ids) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            // The resource type is the folder name before its first dash, e.g. layout-land gives
            // layout.
            String type = folder.split("-")[0];
            String file = f.getFileName().toString();
            // Files the build writes itself are skipped, so pinning never reads its own earlier
            // output.
            if (file.equals("public.xml") || file.startsWith("zz_r_ids")) continue;
            if (!type.equals("values")) {
                // A file resource is named by its file name up to the first dot, so ic_x.9.png
                // gives ic_x.
                String n = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
                put(names, type, n);
                continue;
            }
            String s = Files.readString(f);
            Matcher m = NAMED.matcher(s);
            while (m.find()) {
                String tag = m.group(1), rest = m.group(2) + m.group(4), name = m.group(3);
                String t;
                switch (tag) {
                    case "string-array": case "integer-array": case "array": t = "array"; break;
                    case "declare-styleable": t = "styleable"; break;
                    case "item": {
                        // The item's own type attribute gives its resource type, e.g. <item
                        // type="dimen" name="w"> is a dimen.
                        Matcher tm = Pattern.compile("type=\"([^\"]+)\"").matcher(rest);
                        if (!tm.find()) continue; // an item inside a style, array or plurals
                        t = tm.group(1);
                        break;
                    }
                    case "enum": case "flag": case "public": case "eat-comment": case "java-symbol": continue;
                    default: t = tag;
                }
                // Framework attrs are referenced here, not defined, so they get no name.
                if (t.equals("attr") && name.startsWith("android:")) continue;
                put(names, t, name);
                if (ids != null && t.equals("id")) ids.add(name);
            }
        }
    }

    static void put(Map<String, Map<String, String>> names, String type, String name) {
        // The key is the name as an R field spells it, with dots, dashes and colons made
        // underscores, e.g. Theme.AppCompat gives Theme_AppCompat; putIfAbsent keeps the first
        // name seen for a key.
        names.computeIfAbsent(type, k -> new HashMap<>()).putIfAbsent(name.replace('.', '_').replace('-', '_').replace(':', '_'), name);
    }

    // ---------------------------------------------------------------- attr type swap 0x01 <-> 0x04

    static int swapId(int v) {
        // Swaps only the type byte of ids in blocks 0x7f01 and 0x7f04, e.g. 0x7f010005 gives
        // 0x7f040005 and back; every other value is returned unchanged, and applying it twice
        // gives the original.
        int hi = v >>> 16;
        if (hi == 0x7f01) return (v & 0xffff) | 0x7f040000;
        if (hi == 0x7f04) return (v & 0xffff) | 0x7f010000;
        return v;
    }

    static String swapText(String s) {
        // The same swap on text, e.g. 0x7f04000a becomes 0x7f01000a; only lowercase hex matches
        // the pattern.
        Matcher m = Pattern.compile("0x7f0([14])([0-9a-f]{4})").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
        m.appendTail(sb);
        return sb.toString();
    }

    static void swapApk(Path apk) throws IOException {
        // Writes a sibling .tmp file and moves it over the APK only after every entry is written,
        // so on an exception the APK stays as aapt wrote it.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // The resource table and each entry that starts like a binary XML file, a first
                // chunk of type 0x0003 with an 8-byte header, are changed in place in data; other
                // entries are copied unchanged.
                if (e.getName().equals("resources.arsc")) swapArsc(b);
                else if (data.length > 8 && b.getShort(0) == 0x0003 && b.getShort(2) == 8) swapXml(b);
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                // ZipOutputStream needs size and CRC before a STORED entry is written; deflated
                // entries get them computed while writing.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapValue(ByteBuffer b, int valueOffset) {
        // The byte at offset 3 of a value gives its kind and the int at offset 4 its data; only
        // for kinds 0x01, 0x02, 0x07 and 0x08 is the data passed through swapId, so other data is
        // left alone.
        int type = b.get(valueOffset + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(valueOffset + 4, swapId(b.getInt(valueOffset + 4)));
    }

    static void swapArsc(ByteBuffer b) {
        // Starts after the table's own header and steps over top-level chunks by the size each
        // stores at offset 4; only chunks of type 0x0200 are entered.
        int tableHeader = b.getShort(2) & 0xffff, end = b.getInt(4);
        for (int pos = tableHeader; pos < end; ) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) swapPackage(b, pos, size);
            pos += size;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg, int pkgSize) {
        int header = b.getShort(pkg + 2) & 0xffff;
        // The offset of the type-name strings is read 8 + 4 + 256 bytes into the package chunk and
        // is relative to the chunk's start.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // type names: entry i names type id i+1; swap entries 0 and 3
        int count = b.getInt(typeStrings + 8);
        int stringsHeader = b.getShort(typeStrings + 2) & 0xffff;
        if (count < 4) throw new IllegalStateException("attr type 0x04 is past the end of the table (" + count + " types)");
        // The string offsets follow the string pool header at four bytes each, so entry 3 lies 12
        // bytes after entry 0; swapping them makes the names follow the swapped type ids.
        int o0 = typeStrings + stringsHeader, o3 = o0 + 12;
        int a = b.getInt(o0), c = b.getInt(o3);
        b.putInt(o0, c);
        b.putInt(o3, a);
        // Every chunk after the package header is visited; those of type 0x0201 and 0x0202 have
        // their type id byte at offset 8 changed from 1 to 4 or from 4 to 1.
        for (int pos = pkg + header; pos < pkg + pkgSize; ) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1) b.put(pos + 8, (byte) 4);
                else if (id == 4) b.put(pos + 8, (byte) 1);
            }
            if (type == 0x0201) {
                int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
                // The loop below reads one 4-byte offset per entry, so a chunk with either low
                // flag bit set at offset 9 is refused rather than misread.
                if ((b.get(pos + 9) & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks are not handled");
                for (int i = 0; i < entryCount; i++) {
                    int off = b.getInt(pos + hsize + 4 * i);
                    // An offset of -1 marks an entry with no value.
                    if (off == -1) continue;
                    int e = pos + entriesStart + off;
                    int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    // With flag 0x0001 the entry holds a parent id at offset 8, a count at 12 and,
                    // after its header, count items of 12 bytes, each a 4-byte key id and an
                    // 8-byte value; otherwise one value follows the header.
                    if ((flags & 0x0001) != 0) {
                        b.putInt(e + 8, swapId(b.getInt(e + 8))); // parent
                        int n = b.getInt(e + 12);
                        for (int k = 0, m = e + esize; k < n; k++, m += 12) {
                            b.putInt(m, swapId(b.getInt(m))); // attr key
                            swapValue(b, m + 4);
                        }
                    } else {
                        swapValue(b, e + esize);
                    }
                }
            }
            pos += size;
        }
    }

    static void swapXml(ByteBuffer b) {
        // Walks the chunks after the 8-byte file header by their stored sizes.
        int end = b.getInt(4);
        for (int pos = 8; pos < end; ) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // Every 4-byte word in the body of a 0x0180 chunk is treated as an id and swapped.
                for (int i = pos + hsize; i < pos + size; i += 4) b.putInt(i, swapId(b.getInt(i)));
            } else if (type == 0x0102) {
                int ext = pos + hsize;
                // In a 0x0102 chunk the attribute list starts attrStart bytes into the extension
                // and has n entries of attrSize bytes; each entry's value sits 12 bytes in.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int k = 0; k < n; k++) swapValue(b, ext + attrStart + k * attrSize + 12);
            } else if (type == 0x0104) {
                // A 0x0104 chunk has one value 4 bytes after its header.
                swapValue(b, pos + hsize + 4);
            }
            pos += size;
        }
    }

    // ---------------------------------------------------------------- library R classes

    static void libraryR(List<Lib> libs, String rTxt, String appPackage, Path work, Path classes) throws Exception {
        // Values from the app's final R.txt keyed by type and name, e.g. the line "int attr
        // colorPrimary 0x7f040001" gives key "attr colorPrimary" and value 0x7f040001; lines
        // without four fields are dropped.
        Map<String, String> values = new HashMap<>();
        for (String line : rTxt.split("\n")) {
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        // package -> type -> name -> declaration
        Map<String, Map<String, Map<String, String>>> pkgs = new TreeMap<>();
        int zeros = 0;
        for (Lib l : libs) {
            // Libraries without a package, with the app's own package or without R.txt get no R
            // class; libraries that share a package are merged into one class.
            if (l.pkg == null || l.pkg.equals(appPackage) || l.rTxt.isBlank()) continue;
            Map<String, Map<String, String>> types = pkgs.computeIfAbsent(l.pkg, k -> new TreeMap<>());
            for (String line : l.rTxt.split("\n")) {
                String[] p = line.trim().split(" ", 4);
                if (p.length != 4) continue;
                String v = values.get(p[1] + " " + p[2]);
                // An int[] found in the table keeps its values, e.g. { 0x7f040001, 0x7f040002 }
                // becomes new int[] { 0x7f040001, 0x7f040002 }; one not found gets a zeroed array
                // of the library's own length, so { a, b } gives new int[2] and { } gives new
                // int[0].
                if (p[0].equals("int[]")) {
                    if (v == null) {
                        int n = p[3].isBlank() || p[3].equals("{ }") ? 0 : p[3].split(",").length;
                        v = "new int[" + n + "]";
                        zeros++;
                    } else v = "new int[] " + v;
                    types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], "public static final int[] " + p[2] + " = " + v + ";");
                } else {
                    // A missing styleable int keeps the library's own value, an index into its
                    // array; any other missing int is written as 0 and counted.
                    if (v == null) { v = p[1].equals("styleable") ? p[3] : "0"; if (!p[1].equals("styleable")) zeros++; }
                    types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], "public static final int " + p[2] + " = " + v + ";");
                }
            }
        }
        Path gen = work.resolve("library-r");
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> sources = new ArrayList<>();
        deleteTree(gen);
        for (Map.Entry<String, Map<String, Map<String, String>>> pe : pkgs.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pe.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> te : pe.getValue().entrySet()) {
                sb.append("  public static final class ").append(te.getKey()).append(" {\n");
                for (String d : te.getValue().values()) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            String src = sb.append("}\n").toString();
            Path f = gen.resolve(pe.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src);
            md.update(src.getBytes(StandardCharsets.UTF_8));
            sources.add(f);
        }
        // The digest covers every generated source in package order, and the output folder is
        // appended, so a different folder also forces a compile; the TreeMaps keep that order
        // stable between runs.
        String hash = HexFormat.of().formatHex(md.digest()) + ":" + classes;
        Path stamp = work.resolve("stamps/library-r");
        boolean present = pkgs.keySet().stream().allMatch(k -> Files.exists(classes.resolve(k.replace('.', '/')).resolve("R.class")));
        // Compiling is skipped only when every package already has an R.class and the stamp
        // matches; the sources are still rewritten on each run.
        if (present && Files.exists(stamp) && Files.readString(stamp).equals(hash)) return;
        if (sources.isEmpty()) return;
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Compiled in-process straight into classes, beside the unpacked library classes.
        List<String> args = new ArrayList<>(List.of("-d", classes.toString(), "-nowarn", "-encoding", "UTF-8", "--release", "17"));
        for (Path s : sources) args.add(s.toString());
        if (javac.run(null, null, null, args.toArray(new String[0])) != 0) throw new RuntimeException("library R classes did not compile");
        // The stamp is written only after a successful compile.
        Files.writeString(stamp, hash);
        System.out.println("[AndroidRes] library R classes for " + pkgs.size() + " packages (" + zeros + " symbols not in the table, written as 0)");
    }

    // ---------------------------------------------------------------- helpers

    static String attr(String xml, String name) {
        // The name must follow whitespace, so a prefixed attribute such as x:package does not
        // match; null when none is found.
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static void deleteTree(Path p) throws IOException {
        // Checked without following links, so a link is removed itself; children sort after their
        // parent, so reverse order deletes contents before their folder.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
