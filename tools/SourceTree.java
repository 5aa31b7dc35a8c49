import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Builds the source trees the compilers read, as symlinks under target/src:
 * main = src/main/java minus the files listed in kept-out.txt, plus stubs/lib;
 * test = src/test/java plus stubs/server/java. Missing folders are skipped.
 * Usage: java tools/SourceTree.java <basedir> <out dir>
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
        int main = link(base, out.resolve("main"), keptOut, "src/main/java", "stubs/lib");
        int test = link(base, out.resolve("test"), keptOut, "src/test/java", "stubs/server/java");
        System.out.println("[SourceTree] main: " + main + " files (" + keptOut.size() + " kept out), test: " + test + " files");
    }

    static int link(Path base, Path out, Set<String> keptOut, String... roots) throws IOException {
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
                n++;
            }
        }
        return n;
    }
}
