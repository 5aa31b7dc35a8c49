import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Builds the source trees the compilers read, as symlinks under target/src:
 * main = src/main/java minus the files listed in kept-out.txt, plus stubs/lib;
 * test = src/test/java plus stubs/server/java. Missing folders are skipped.
 * It also deletes the class files that earlier builds compiled from the sources' packages (this build's and the last
 * one's), so that a file taken out of the build or deleted leaves no stale class behind for the rest to link against.
 * Usage: java tools/SourceTree.java <basedir> <out dir> [<classes dir> <test classes dir>]
 */
public class SourceTree {
    public static void main(String[] args) throws IOException {
        Path base = Paths.get(args[0]).toAbsolutePath().normalize();
        Path out = Paths.get(args[1]).toAbsolutePath().normalize();
        Set<String> keptOut = new HashSet<>();
        Path list = base.resolve("kept-out.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.strip();
                if (!line.isEmpty() && !line.startsWith("#")) keptOut.add(line);
            }
        }
        Set<String> mainPkgs = new TreeSet<>(), testPkgs = new TreeSet<>();
        int main = link(base, out.resolve("main"), keptOut, mainPkgs, "src/main/java", "stubs/lib");
        int test = link(base, out.resolve("test"), keptOut, testPkgs, "src/test/java", "stubs/server/java");
        if (args.length >= 4) {
            clean(out.resolve("packages-main.txt"), mainPkgs, Paths.get(args[2]));
            clean(out.resolve("packages-test.txt"), testPkgs, Paths.get(args[3]));
        }
        System.out.println("[SourceTree] main: " + main + " files (" + keptOut.size() + " kept out), test: " + test + " files");
    }

    static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);

    static void clean(Path record, Set<String> pkgs, Path classes) throws IOException {
        Set<String> all = new TreeSet<>(pkgs);
        if (Files.exists(record)) all.addAll(Files.readAllLines(record));
        for (String pkg : all) {
            Path dir = classes.resolve(pkg.replace('.', '/'));
            if (pkg.isEmpty() || !Files.isDirectory(dir)) continue;
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.class")) {
                for (Path f : s) Files.delete(f);
            }
        }
        Files.write(record, pkgs);
    }

    static int link(Path base, Path out, Set<String> keptOut, Set<String> pkgs, String... roots) throws IOException {
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        Files.createDirectories(out);
        Map<Path, String> seen = new HashMap<>();
        int n = 0;
        for (String root : roots) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) {
                files = s.filter(Files::isRegularFile)
                        .filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                        .sorted().collect(Collectors.toList());
            }
            for (Path f : files) {
                String repoPath = base.relativize(f).toString();
                if (keptOut.contains(repoPath)) continue;
                Path rel = dir.relativize(f);
                String other = seen.put(rel, repoPath);
                if (other != null) throw new IllegalStateException(repoPath + " and " + other + " share one path");
                Path target = out.resolve(rel);
                Files.createDirectories(target.getParent());
                Files.createSymbolicLink(target, f);
                Matcher m = PACKAGE.matcher(Files.readString(f));
                pkgs.add(m.find() ? m.group(1) : "");
                n++;
            }
        }
        return n;
    }
}
