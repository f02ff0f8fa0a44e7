// Build step of the Maven build, run as a JDK single-file program (java tools/AndroidPrep.java MODE ...).
//   unpack AARS OUT   extracts each AAR's classes.jar and libs/*.jar, and each jar in AARS (such as a
//                     jetified one, see Jetify.java), into OUT (a module's classes)
//   aapt ...          (see aapt() below) compiles the manifest and res/ with Debian's aapt into the
//                     resource package that Robolectric loads, with R classes that keep R.java's ids,
//                     and writes BuildConfig and Robolectric's test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every helper is static, and all state lives in files under the given paths. The two modes share
 * only aars() and the ZIP and tree helpers.
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "unpack" -> unpack(Path.of(args[1]), Path.of(args[2]));
            case "aapt" -> aapt(args);
            // An unknown mode fails with the mode as the message. With no arguments at all,
            // args[0] throws before the switch can decide.
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Returns the .aar files directly in dir, sorted by path so the order does not depend on how
     * the file system lists them. A missing directory gives an empty list instead of an error.
     */
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Both passes write into the same out tree with REPLACE_EXISTING, so a class found in several
     * archives ends up as the last copy written. The AARs come first in name order, then the loose
     * jars in name order.
     */
    static void unpack(Path aarDir, Path out) throws IOException {
        for (Path aar : aars(aarDir)) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(e), out);
                    }
                }
            }
        }
        // aars() allows a missing directory but Files.list does not, so the check is needed again
        // here.
        if (!Files.isDirectory(aarDir)) return;
        try (Stream<Path> s = Files.list(aarDir)) {
            for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) {
                unpackJar(Files.newInputStream(jar), out);
            }
        }
    }

    /**
     * Closing the ZipInputStream also closes in, which is what releases the streams opened in
     * unpack.
     */
    static void unpackJar(InputStream in, Path out) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                // Keeps META-INF's *.kotlin_module files: kotlinc finds top-level functions through them.
                if (c.isDirectory() || c.getName().matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)")) continue;
                Path t = out.resolve(c.getName());
                // Parents are created for each entry because a jar need not list its directory
                // entries before their files.
                Files.createDirectories(t.getParent());
                // Files.copy reads only the current entry from the ZipInputStream, stopping where
                // the next entry begins.
                Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt ROOT TARGET FRAMEWORK_RES MANIFEST RES R_JAVA PACKAGE MIN_SDK TARGET_SDK AAR_DIR BUILDCONFIG_FIELDS
    static void aapt(String[] a) throws Exception {
        // Arguments are positional, a[1] to a[11] in the order of the usage line above. A missing
        // one throws ArrayIndexOutOfBoundsException.
        Path root = Path.of(a[1]), target = Path.of(a[2]);
        String frameworkRes = a[3];
        Path manifest = Path.of(a[4]), res = Path.of(a[5]), rJava = Path.of(a[6]);
        String pkg = a[7], minSdk = a[8], targetSdk = a[9];
        Path aarDir = Path.of(a[10]);
        String buildConfig = a[11];

        // The libraries' res, converted to what aapt1 reads.
        Path aarRes = target.resolve("aar-res");
        // Cleared first so that res from an AAR no longer in aarDir cannot reach aapt.
        deleteTree(aarRes);
        List<String> resDirs = new ArrayList<>();
        // The TreeSet keeps library package names unique and sorted, which sets the order of
        // --extra-packages.
        Set<String> packages = new TreeSet<>();
        for (Path aar : aars(aarDir)) {
            // Each AAR's res goes to its own directory named after the file without .aar, e.g.
            // core.aar goes to aar-res/core.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dest = aarRes.resolve(name);
            boolean hasRes = false;
            // Macros are collected over all of the AAR's XML files before any file is written,
            // because one file may use a macro defined in another.
            Map<String, String> macros = new HashMap<>();
            List<Object[]> files = new ArrayList<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("AndroidManifest.xml")) {
                        // Takes the first package attribute in the manifest. A manifest without
                        // one adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        // For a path such as res/values-v21/x.xml, the split gives res, values-v21
                        // and x.xml, so dir is the resource folder.
                        String dir = n.split("/")[1];
                        Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                        // Folders qualified with API level 30 or above are dropped. For example,
                        // values-v31 yields 31 and is skipped, while values-v21 is kept. The
                        // pattern finds the first -v followed by digits anywhere in the folder
                        // name.
                        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                        // Non-XML files such as images are copied byte for byte. n.substring(4)
                        // strips the leading res/.
                        if (!n.endsWith(".xml")) {
                            Path t = dest.resolve(n.substring(4));
                            Files.createDirectories(t.getParent());
                            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                            hasRes = true;
                            continue;
                        }
                        String text = read(zip, e);
                        // A whole file that uses android:lStar or @android:color/system_ is
                        // dropped rather than rewritten.
                        if (text.contains("android:lStar=") || text.contains("@android:color/system_")) continue;
                        // Only macros whose body holds no element are captured. If a name is
                        // defined twice in one AAR, the later one wins.
                        Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(text);
                        while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                        // Kept as relative path, folder and text until every macro of this AAR is
                        // known.
                        files.add(new Object[]{n.substring(4), dir, text});
                    }
                }
            }
            for (Object[] f : files) {
                String rel = (String) f[0], dir = (String) f[1], text = (String) f[2];
                // Macro definitions are removed from the output, and each @macro/ reference
                // becomes the macro's trimmed literal value.
                text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                for (Map.Entry<String, String> m : macros.entrySet())
                    text = text.replace("@macro/" + m.getKey(), m.getValue());
                // In values folders, <id> becomes <item type="id">, and format is dropped from
                // redeclared android: attrs in either attribute order. A dimen ending in % becomes
                // a fraction item, e.g. <dimen name="x">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="x">50%</item>.
                if (dir.startsWith("values")) {
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    text = text.replaceAll("<id name=\"([^\"]+)\">[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
                    text = text.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    text = text.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                    text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                } else {
                    // In layouts and other XML, every @id/ reference becomes @+id/, so aapt
                    // creates the id where it is used if nothing else declares it.
                    text = text.replace("\"@id/", "\"@+id/");
                }
                Path t = dest.resolve(rel);
                Files.createDirectories(t.getParent());
                Files.writeString(t, text);
                hasRes = true;
            }
            // An AAR that contributes no copied or rewritten file adds no -S directory.
            if (hasRes) resDirs.add(dest.toString());
        }

        // The app's res with a public.xml that gives every resource R.java names the id R.java gives it.
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        // copyTree does nothing when res is missing, which leaves only the generated values
        // folder.
        copyTree(res, appRes);
        Path values = appRes.resolve("values");
        Files.createDirectories(values);
        // Written after the copy, so it scans appRes and replaces any public.xml that the app's
        // res already had.
        Files.writeString(values.resolve("public.xml"), publicXml(rJava, appRes));

        // The extra "android" package that declares android:lStar.
        Path ext = target.resolve("android-ext.apk");
        Path extDir = root.resolve("tools/android-ext");
        // Built first because the main aapt call below includes ext with -I.
        run(List.of("aapt", "package", "-f", "-x", "-M", extDir.resolve("AndroidManifest.xml").toString(),
                "-S", extDir.resolve("res").toString(), "-I", frameworkRes, "-F", ext.toString()));

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // The app's own package is never passed as an extra package, even when an AAR declares it.
        packages.remove(pkg);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", appRes.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.addAll(List.of("-I", frameworkRes, "-I", ext.toString(), "--min-sdk-version", minSdk,
                "--target-sdk-version", targetSdk, "-J", gen.toString(), "-F", target.resolve("app.apk").toString()));
        // Requests R classes for each library package, joined by colons, e.g. a.b and c.d give
        // a.b:c.d.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(cmd);

        // BuildConfig with the fields given as NAME=VALUE,NAME=VALUE (strings).
        Path bc = gen.resolve(pkg.replace('.', '/')).resolve("BuildConfig.java");
        // No directory is created for bc here, so writing it relies on aapt -J having produced
        // R.java under the same package directory.
        StringBuilder b = new StringBuilder("// Generated by tools/AndroidPrep.java from the app's pom.\npackage " + pkg
                + ";\n\npublic final class BuildConfig {\n");
        // Each field is split at its first =, so a value may contain = but not a comma. Values are
        // written between quotes without escaping, e.g. A=x,B=y=z gives A = "x" and B = "y=z". A
        // field with no = makes kv[1] throw, so BUILDCONFIG_FIELDS must hold at least one
        // NAME=VALUE.
        for (String field : buildConfig.split(",")) {
            String[] kv = field.split("=", 2);
            b.append("    public static final String ").append(kv[0]).append(" = \"").append(kv[1]).append("\";\n");
        }
        Files.writeString(bc, b.append("}\n"));

        // Placed under test-classes so it sits on the test class path. The paths are absolute so
        // they hold from any working directory.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + target.resolve("app.apk").toAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** public declarations for the resources of res that R.java names, with R.java's ids. */
    static String publicXml(Path rJava, Path res) throws IOException {
        // present maps a resource type to the R field names that res defines for it. Only R.java
        // fields found here get a public entry.
        Map<String, Set<String>> present = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = res.relativize(p).getName(0).toString();
                // The type is the folder name before its first dash, e.g. drawable-hdpi gives
                // drawable.
                String type = dir.split("-")[0];
                String file = p.getFileName().toString();
                // Only XML text is scanned; other files contribute only their name.
                String text = file.endsWith(".xml") ? Files.readString(p) : "";
                if (type.equals("values")) {
                    // In values files, each named element counts under its tag. An item takes its
                    // type attribute, string-array and integer-array merge into array, and
                    // android: names are skipped. Dots become underscores as in R field names,
                    // e.g. Theme.App becomes Theme_App.
                    Matcher m = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|item)\\b([^>]*)>").matcher(text);
                    while (m.find()) {
                        Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(2));
                        if (!n.find()) continue;
                        String t = m.group(1);
                        if (t.equals("item")) {
                            Matcher ty = Pattern.compile("type=\"([^\"]+)\"").matcher(m.group(2));
                            if (!ty.find()) continue;
                            t = ty.group(1);
                        }
                        if (t.endsWith("array")) t = "array";
                        if (n.group(1).startsWith("android:")) continue;
                        present.computeIfAbsent(t, k -> new HashSet<>()).add(n.group(1).replace('.', '_'));
                    }
                } else {
                    // Other files count by name with everything from the first dot removed, e.g.
                    // layout/main.xml gives layout main and a.9.png gives a.
                    present.computeIfAbsent(type, k -> new HashSet<>()).add(file.replaceAll("\\..*$", ""));
                }
                // @+id declarations in any XML file, values included, add ids.
                Matcher ids = Pattern.compile("@\\+id/([A-Za-z0-9_]+)").matcher(text);
                while (ids.find()) present.computeIfAbsent("id", k -> new HashSet<>()).add(ids.group(1));
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        String type = null;
        Map<String, String> styleNames = new HashMap<>();
        // A class line sets the current type, and each int field line under it is then checked
        // against present.
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            // Only plain int fields with an eight-digit hex id match, so styleable's int[] fields
            // never do.
            Matcher f = Pattern.compile("public static (?:final )?int (\\w+) = (0x[0-9a-fA-F]{8});").matcher(line);
            // aapt1 makes attr the first type (0x7f01), where R.java has anim, so those two types
            // keep aapt's ids; the code reads neither as a number.
            if (type == null || !f.find() || type.equals("styleable") || type.equals("attr") || type.equals("anim")) continue;
            // Types with nothing present in res get an empty set, so their fields are skipped.
            Set<String> names = present.getOrDefault(type, Set.of());
            // An id also gets an item declaration so that it exists even when no resource declares
            // it.
            if (names.contains(f.group(1)) && type.equals("id"))
                out.append("    <item type=\"id\" name=\"").append(f.group(1)).append("\"/>\n");
            // For example, R.java's layout main = 0x7f030000 gives <public type="layout"
            // name="main" id="0x7f030000"/>.
            if (names.contains(f.group(1)))
                out.append("    <public type=\"").append(type).append("\" name=\"").append(realName(type, f.group(1), res))
                        .append("\" id=\"").append(f.group(2)).append("\"/>\n");
        }
        return out.append("</resources>\n").toString();
    }

    /** A style's name in XML may use dots where R uses underscores. */
    static String realName(String type, String rName, Path res) throws IOException {
        // Non-styles keep their R name. For a style, every XML file under res is scanned for a
        // style name that equals rName once dots become underscores, and the first match is
        // returned. For example, Theme_App finds Theme.App. If nothing matches, rName is returned
        // unchanged.
        if (!type.equals("style")) return rName;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(p));
                while (m.find()) if (m.group(1).replace('.', '_').equals(rName)) return m.group(1);
            }
        }
        return rName;
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        // Decodes the whole entry as UTF-8.
        try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static void run(List<String> cmd) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor, so the process cannot
        // stall on a full output pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Blank lines and three known aapt warning lines are dropped; every other line is echoed.
        for (String line : out.split("\n"))
            if (!line.isBlank() && !line.contains("is beyond type entryCount") && !line.contains("entry count inconsistent") && !line.contains("nothing matches overlay file"))
                System.out.println(line);
        // Only the first four arguments appear in the message, e.g. aapt package -f -x for the
        // extension package.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd.subList(0, 4)));
    }

    /**
     * Files.walk visits a directory before its contents, so each parent exists before its files
     * are copied into to.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts every entry before its parent directory, so each directory
            // is already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
