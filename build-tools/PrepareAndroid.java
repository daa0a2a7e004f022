/*
 * Turns the AAR dependencies in the build dir into things a plain javac and Robolectric build can
 * use: class files unpacked into the classes dir, library resources unpacked and rewritten for
 * aapt 1, and one aapt run that emits R sources and a resource APK. main drives every step.
 * stampOf lets it skip all work after the Robolectric config when no input file changed. jetify,
 * unzipClasses and fixXml are helpers it calls per AAR or per entry. The stamp is written only
 * after aapt succeeds, so a failed run is redone next time.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step (run by exec-maven-plugin in generate-sources): puts the classes of the AARs that
 * dependency:copy-dependencies left in target/aar into target/classes (jetifying SmartRefreshLayout,
 * which is compiled against the old support library), runs Debian's aapt over the app's and the
 * AARs' resources to make the R classes and the resource APK, and writes Robolectric's config.
 * Args: project dir, build dir.
 */
public class PrepareAndroid {
    /**
     * Passed to aapt with -I, so app and library resources can refer to android: resources and
     * attributes without packaging them.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path build = Path.of(args[1]);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        // Written before the stamp check, so the properties file exists even on runs that skip the
        // rest.
        writeRobolectricConfig(build, manifest);

        List<Path> aars = new ArrayList<>();
        try (Stream<Path> s = Files.list(build.resolve("aar"))) {
            // Sorting fixes the order of class extraction, of the -S overlays and of the stamp
            // text, so the same inputs always give the same key.
            s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        Path stamp = build.resolve("android-prepare.stamp");
        String key = stampOf(aars, manifest, appRes);
        // The key matches only when every AAR, the manifest and each app resource file have the
        // same path, size and modification time as on the last successful run.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) {
            return;
        }

        Path classes = build.resolve("classes");
        Path resRoot = build.resolve("aar-res");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            if (name.startsWith("refresh-")) {
                // jetify returns the original AAR if no output file appears, and the loop then
                // reads that AAR unchanged.
                aar = jetify(aar, build.resolve("jetified").resolve(name + ".aar"));
            }
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipClasses(zip, e, classes);
                    }
                }
                ZipEntry rTxt = zip.getEntry("R.txt");
                // An AAR with no R.txt, or an empty one, counts as having no resources: its res
                // files are not unpacked and its package is left out of --extra-packages.
                boolean hasRes = rTxt != null && rTxt.getSize() != 0;
                if (!hasRes) {
                    continue;
                }
                Path res = resRoot.resolve(name).resolve("res");
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().startsWith("res/") && !e.isDirectory()) {
                        Path out = resRoot.resolve(name).resolve(e.getName());
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            byte[] bytes = in.readAllBytes();
                            if (e.getName().endsWith(".xml")) {
                                // XML resources go through fixXml before being written; other
                                // files such as images are copied byte for byte.
                                bytes = fixXml(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                            }
                            Files.write(out, bytes);
                        }
                    }
                }
                // Added only when at least one res/ file was unpacked, so aapt never gets an -S
                // for a missing dir.
                if (Files.isDirectory(res)) {
                    resDirs.add(res);
                }
                try (InputStream in = zip.getInputStream(zip.getEntry("AndroidManifest.xml"))) {
                    // The package attribute of the library manifest names a package aapt must also
                    // generate an R class for; a manifest without it adds nothing.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
            }
        }

        Path gen = build.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m makes aapt create package directories under -J, --auto-add-overlay lets later -S dirs
        // add resources that earlier ones lack, and -F is the resource APK named in the
        // Robolectric config.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", build.resolve("resources.ap_").toString(), "-S", appRes.toString()));
        // App resources come first, and aapt gives earlier -S dirs priority when the same resource
        // is defined twice.
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.add("--extra-packages");
        // Packages are joined with ':'; for example, two libraries give "a.b:c.d", so aapt writes
        // an R class in each of those packages as well.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log; a nonzero exit throws before the stamp
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Files.writeString(stamp, key);
    }

    static void writeRobolectricConfig(Path build, Path manifest) throws IOException {
        // Robolectric reads test_config.properties from this classpath location under
        // test-classes.
        Path dir = build.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        // The resource APK path must match aapt's -F output in main. The package is fixed here
        // rather than read from the manifest.
        Files.writeString(dir.resolve("test_config.properties"),
                "android_merged_manifest=" + manifest + "\n"
                        + "android_resource_apk=" + build.resolve("resources.ap_") + "\n"
                        + "android_custom_package=com.bradalin.gamebox\n");
    }

    /**
     * Builds one line per file as "path size modified-time", in the order AARs, manifest, then app
     * resource files sorted by path. For example, editing one layout changes its size or time and
     * so the whole key. A missing res dir is simply skipped, but a missing manifest or AAR makes
     * Files.size throw.
     */
    static String stampOf(List<Path> aars, Path manifest, Path appRes) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<Path> files = new ArrayList<>(aars);
        files.add(manifest);
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> s = Files.walk(appRes)) {
                s.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
        }
        for (Path f : files) {
            sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Runs Jetifier with its default mapping config over one AAR and writes the result to out; an
     * IOException is rethrown unchecked.
     */
    static Path jetify(Path in, Path out) {
        try {
            Files.createDirectories(out.getParent());
            Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null);
            processor.transform(Set.of(new FileMapping(in.toFile(), out.toFile())), false);
            // Falls back to the input when the processor wrote nothing.
            return Files.exists(out) ? out : in;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void unzipClasses(ZipFile aar, ZipEntry jarEntry, Path classes) throws IOException {
        // The nested jar is copied to a temp file because ZipFile opens files, not streams.
        Path tmp = Files.createTempFile("aar", ".jar");
        try (InputStream in = aar.getInputStream(jarEntry)) {
            Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
        }
        try (ZipFile jar = new ZipFile(tmp.toFile())) {
            for (ZipEntry e : Collections.list(jar.entries())) {
                // META-INF entries are skipped, so manifests and signature files from several jars
                // do not land in the classes dir.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Entry names become paths under classes; for example, a/b/C.class goes to
                // classes/a/b/C.class.
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                try (InputStream in = jar.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.delete(tmp);
    }

    /** Rewrites the AAR resource syntax that aapt 1 rejects. */
    static String fixXml(String xml) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // This and the next line drop format from declarations of android: attributes, in either
        // attribute order. For example, <attr name="android:textSize" format="dimension"/> becomes
        // <attr name="android:textSize"/>.
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        // Every "@id/ reference becomes "@+id/, so the id is created even if no file declares it.
        xml = xml.replaceAll("\"@id/", "\"@+id/");
        // Within each declare-styleable block, a repeated self-closing <attr name=...> is removed
        // together with its leading whitespace, and the first one is kept. The seen set is new per
        // block, so the same attr in two blocks stays in both.
        Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new java.util.HashSet<>();
            Matcher a = Pattern.compile("\\s*<attr name=\"([^\"]+)\"[^>]*/>").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) {
                // quoteReplacement keeps $ and backslashes in the resource text literal.
                a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            }
            a.appendTail(block);
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
