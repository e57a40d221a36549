// AarPrep: the non-Gradle "AGP" for this Maven build. Pure JDK 17, run as a single-file program:
//   java tools/AarPrep.java framework-extra ...  (generate-sources) target/fwx.apk: framework resources newer
//                                                than API 29 that AARs name, with ids from android-all
//   java tools/AarPrep.java prepare ...          (generate-sources) AARs -> classes + aapt, see below
//   java tools/AarPrep.java public ...           (one-off, tools/gen-public.sh) res/values/public.xml from R.java
//
// prepare:
//   1. extracts every AAR named in --aar-list (dependency:list output, Maven's resolution order) into
//      --out/<groupId>_<artifactId>/ (classes.jar, libs/*.jar, res/, assets/, AndroidManifest.xml, R.txt) and
//      rewrites what aapt1 rejects: <id name>, format= on android: attrs, <macro>, "30%" dimens,
//      "@id/x" before "@+id/x" (all @+id are declared up front in values/zz_aarprep_ids.xml)
//   2. unzips every classes.jar and libs/*.jar into --classes (= target/classes, which is on the
//      compile and test class path of both kotlinc and javac, and on surefire's)
//   3. runs aapt over --res plus every AAR res/ (app first: with aapt1 the first -S wins), writing
//      --apk (resources.arsc + binary manifest + assets) and, with --extra-packages, an R.java for
//      every library package that has resources (non-final ids, read at run time by AAR code)
//   4. aapt1 insists on attr being type 0x01 ("First type is not attr!"); if the committed R puts attr
//      elsewhere, public.xml holds the two type ids exchanged and TypeRemap exchanges them back in
//      resources.arsc, every binary XML of the .ap_ and the generated R.java files
//   5. moves aapt's R.java for the app package aside (the committed R.java stays the source of truth)
//      and fails the build if any id in the committed R.java differs from the final table
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AarPrep {
  /**
   * Options parsed by main, with the leading "--" stripped. Every mode reads them through o(), so
   * they are filled before any mode runs.
   */
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    String mode = args[0];
    // Arguments after the mode are taken in pairs, so "prepare --out x --res y" gives {out=x,
    // res=y}. An odd trailing argument is ignored, and a repeated option keeps its last value.
    for (int i = 1; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    long t0 = System.currentTimeMillis();
    if (mode.equals("prepare")) prepare();
    else if (mode.equals("public")) genPublic();
    else if (mode.equals("framework-extra")) frameworkExtra();
    else throw new IllegalArgumentException("mode: prepare|public");
    System.out.println("[AarPrep] " + mode + " done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  /**
   * A required option: a missing one fails at once with the flag's name, before any file is
   * touched.
   */
  static String o(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  static String o(String k, String def) { return opt.getOrDefault(k, def); }

  // ---------------------------------------------------------------- prepare
  static void prepare() throws Exception {
    // Extraction comes first because it also rewrites each AAR's res/ in place, and aapt must read
    // the rewritten files.
    List<Path> aarDirs = extractAars();
    Path classes = Paths.get(o("classes"));
    int n = 0;
    for (Path d : aarDirs) {
      List<Path> jars = new ArrayList<>();
      // Each AAR's classes.jar comes first, then its libs jars in name order. unzipClasses
      // replaces existing files, so when two jars hold the same entry, the one copied last (the
      // later AAR in the list) wins.
      if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      Path libs = d.resolve("libs");
      if (Files.isDirectory(libs))
        try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      for (Path j : jars) n += unzipClasses(j, classes);
    }
    System.out.println("[AarPrep] " + aarDirs.size() + " AARs, " + n + " class-path entries written to " + classes);
    // check=true makes an aapt failure throw and turns on the type-id exchange and the committed-R
    // comparison.
    runAapt(aarDirs, Paths.get(o("res")), Paths.get(o("apk")), Paths.get(o("gen")), true);
  }

  /** AARs in Maven's resolution order, read from `dependency:list -DincludeTypes=aar -DoutputAbsoluteArtifactFilename`. */
  static Map<String, Path> aarFiles() throws IOException { // "groupId_artifactId" -> file
    Map<String, Path> aars = new LinkedHashMap<>();
    // The groups are groupId, artifactId and the absolute .aar path after the scope. For "
    // g:a:aar:1.0:compile:/repo/a-1.0.aar" the key is "g_a". Anything after the path, following
    // whitespace, is dropped.
    Pattern line = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:.*?:(?:compile|runtime|provided|test|system):(.+?\\.aar)(?:\\s.*)?$");
    for (String l : Files.readAllLines(Paths.get(o("aar-list")))) {
      Matcher m = line.matcher(l);
      if (m.matches()) aars.put(m.group(1) + "_" + m.group(2), Paths.get(m.group(3)));
    }
    return aars;
  }

  static List<Path> extractAars() throws IOException {
    Path out = Paths.get(o("out"));
    Files.createDirectories(out);
    List<Path> dirs = new ArrayList<>();
    for (var entry : aarFiles().entrySet()) {
      String name = entry.getKey();
      Path aar = entry.getValue();
      Path d = out.resolve(name);
      Path stamp = d.resolve(".extracted");
      // The stamp records path, size and modification time. If all three match the last run,
      // extraction and the res rewrites are skipped. The stamp is written only after both succeed,
      // so an interrupted run redoes the AAR.
      String id = aar.toString() + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
      if (!Files.exists(stamp) || !Files.readString(stamp).equals(id)) {
        // Starting from an empty directory keeps files of an older AAR from lingering. It also
        // gives the in-place rewrites unmodified input.
        deleteTree(d);
        Files.createDirectories(d);
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String en = e.getName();
            // Only what later steps read is kept: jars for the class path,
            // res/assets/manifest/R.txt for aapt. JNI libraries, ProGuard files and the like are
            // dropped.
            boolean keep = en.equals("classes.jar") || en.equals("AndroidManifest.xml") || en.equals("R.txt")
                || en.equals("public.txt") || en.startsWith("res/") || en.startsWith("assets/")
                || (en.startsWith("libs/") && en.endsWith(".jar"));
            if (!keep || e.isDirectory()) continue;
            Path t = d.resolve(en).normalize();
            // Entries whose normalized path leaves the AAR's directory, such as "res/../../x", are
            // not written.
            if (!t.startsWith(d)) continue;
            Files.createDirectories(t.getParent());
            Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
          }
        }
        int fixes = normalizeRes(d.resolve("res"));
        if (fixes > 0) System.out.println("[AarPrep] " + name + ": " + fixes + " aapt1 rewrites in res/values*");
        Files.writeString(stamp, id);
      }
      dirs.add(d);
    }
    return dirs;
  }

  // aapt 10 (aapt1) rejects some syntax that aapt2 accepts in AAR values files; rewrite it in place.
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /**
   * The two patterns cover the two attribute orders. An <attr> with any other attribute between
   * them is left as it is.
   */
  static final Pattern ANDROID_ATTR_FMT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>");
  static final Pattern ANDROID_ATTR_FMT2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>");

  /**
   * Matches a percentage value such as "30%" or "-5%p" and turns it into an <item> of format
   * fraction.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

  static int normalizeRes(Path res) throws IOException {
    if (!Files.isDirectory(res)) return 0;
    int total = 0;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML directly inside a values* directory (values, values-v21, values-night...) is
      // rewritten here. Macros and ids are handled below over all of res/.
      files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    for (Path f : files) {
      // The four rewrites run in turn on the same text. n counts matches across them, and the file
      // is written only when something changed.
      String t = Files.readString(f, StandardCharsets.UTF_8), u = t;
      int[] n = {0};
      u = replaceCount(ID_TAG, u, "<item type=\"id\" name=\"$1\"/>", n);       // <id name=".."/> (aapt2 only)
      u = replaceCount(ANDROID_ATTR_FMT1, u, "<attr name=\"$1\"/>", n);          // format on a framework attr
      u = replaceCount(ANDROID_ATTR_FMT2, u, "<attr name=\"$1\"/>", n);
      u = replaceCount(FRACTION_DIMEN, u, "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>", n); // 30% dimen
      if (!u.equals(t)) { Files.writeString(f, u, StandardCharsets.UTF_8); total += n[0]; }
    }
    // The generated ids file goes under values/, which plusIds does not scan, so a rerun would not
    // read it back.
    total += inlineMacros(res);
    Set<String> ids = plusIds(res);
    if (!ids.isEmpty()) { writeIds(res.resolve("values/zz_aarprep_ids.xml"), ids); total += ids.size(); }
    return total;
  }

  // <macro name="n">value</macro> (aapt2, Material 1.6+) is a compile-time alias: inline "@macro/n" and drop it.
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static int inlineMacros(Path res) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Map<String, String> macros = new HashMap<>();
    for (Path f : files) {
      Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    if (macros.isEmpty()) return 0;
    // A macro whose value is "@macro/other" takes other's value. Five passes resolve chains up to
    // at least five links; a deeper chain, or one naming an unknown macro, keeps its "@macro/"
    // text.
    for (int pass = 0; pass < 5; pass++) // macros may name macros
      for (var e : macros.entrySet()) if (e.getValue().startsWith("@macro/")) {
        String v = macros.get(e.getValue().substring(7));
        if (v != null) e.setValue(v);
      }
    Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    int n = 0;
    for (Path f : files) {
      String t = Files.readString(f, StandardCharsets.UTF_8);
      // Definitions are removed from every file before references are replaced. A reference to an
      // unknown macro is left unchanged, because getOrDefault returns the matched text.
      String u = MACRO.matcher(t).replaceAll("");
      Matcher m = ref.matcher(u);
      StringBuilder sb = new StringBuilder();
      // quoteReplacement keeps '$' and '\' in a macro value literal, so they are not read as group
      // references.
      while (m.find()) { m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group()))); n++; }
      m.appendTail(sb);
      u = sb.toString();
      if (!u.equals(t)) Files.writeString(f, u, StandardCharsets.UTF_8);
    }
    // The count covers the definitions found plus the references replaced, and is used only for
    // the log line.
    return macros.size() + n;
  }

  // aapt1 cannot resolve "@id/x" that appears before "@+id/x" in the same file (aapt2 can):
  // declare every "@+id/.." of the non-values XML files up front as <item type="id">.
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  static Set<String> plusIds(Path res) throws IOException {
    // A TreeSet sorts and deduplicates the names, so the generated file has the same content on
    // every run.
    Set<String> ids = new TreeSet<>();
    if (!Files.isDirectory(res)) return ids;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.toString().endsWith(".xml") && !p.getParent().getFileName().toString().startsWith("values"))
          .collect(Collectors.toList());
    }
    for (Path f : files) {
      Matcher m = PLUS_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
      while (m.find()) ids.add(m.group(1));
    }
    return ids;
  }

  /**
   * No escaping is done: PLUS_ID admits only letters, digits, '_' and '.', so names are written as
   * they are.
   */
  static void writeIds(Path file, Set<String> ids) throws IOException {
    Files.createDirectories(file.getParent());
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(file, sb.append("</resources>\n").toString());
  }

  /**
   * appendReplacement reads "$1" in repl as group 1. n is a one-element array so that several
   * calls can add to one counter.
   */
  static String replaceCount(Pattern p, String s, String repl, int[] n) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) { m.appendReplacement(sb, repl); n[0]++; }
    m.appendTail(sb);
    return sb.toString();
  }

  static int unzipClasses(Path jar, Path dest) throws IOException {
    int n = 0;
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String en = e.getName();
        // Directories, the jar manifest, module-info classes and signature files
        // (.SF/.RSA/.DSA/.EC) are not copied into the shared classes directory.
        if (e.isDirectory() || en.equals("META-INF/MANIFEST.MF") || en.endsWith("module-info.class")
            || en.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
        Path t = dest.resolve(en).normalize();
        if (!t.startsWith(dest)) continue;
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        n++;
      }
    }
    return n;
  }

  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
    // Null when the manifest has no package attribute. runAapt then leaves that AAR out of
    // --extra-packages.
    return m.find() ? m.group(1) : null;
  }

  /**
   * A directory counts only if it holds at least one regular file somewhere below it. Empty res/
   * or assets/ trees are not passed to aapt.
   */
  static boolean nonEmptyDir(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  /** Runs aapt; returns the exit code (throws if failOnError). */
  static int runAapt(List<Path> aarDirs, Path appRes, Path apk, Path gen, boolean check) throws Exception {
    String appPackage = o("app-package");
    List<String> resArgs = new ArrayList<>(), assetArgs = new ArrayList<>();
    LinkedHashSet<String> extra = new LinkedHashSet<>();
    // The app's res comes first, then its ids overlay, then every AAR in list order, which gives
    // the app precedence.
    resArgs.add("-S"); resArgs.add(appRes.toString());
    Set<String> appIds = plusIds(appRes);
    if (!appIds.isEmpty()) { // same forward-reference fix for the app's own layouts, as an overlay
      // The overlay sits next to the apk and is deleted and rewritten each run, so ids no longer
      // used in layouts do not linger.
      Path idsRes = apk.toAbsolutePath().getParent().resolve("aapt-app-ids/res");
      deleteTree(idsRes.getParent());
      writeIds(idsRes.resolve("values/ids.xml"), appIds);
      resArgs.add("-S"); resArgs.add(idsRes.toString());
    }
    Path appAssets = Paths.get(o("assets", "src/main/assets"));
    if (nonEmptyDir(appAssets)) { assetArgs.add("-A"); assetArgs.add(appAssets.toString()); }
    for (Path d : aarDirs) {
      if (nonEmptyDir(d.resolve("res"))) { resArgs.add("-S"); resArgs.add(d.resolve("res").toString()); }
      if (nonEmptyDir(d.resolve("assets"))) { assetArgs.add("-A"); assetArgs.add(d.resolve("assets").toString()); }
      Path rtxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
      // Only packages with an R.txt that is not empty, or with resource files, get an R.java. The
      // app's own package is left out, and the LinkedHashSet drops a package named by two AARs.
      boolean hasRes = (Files.exists(rtxt) && Files.size(rtxt) > 0) || nonEmptyDir(d.resolve("res"));
      if (hasRes && Files.exists(man)) {
        String p = manifestPackage(man);
        if (p != null && !p.equals(appPackage)) extra.add(p);
      }
    }
    // gen is cleared so that an R.java of a package no longer present does not stay on the source
    // path.
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    // -m writes R.java into package directories under -J, and --non-constant-id makes the ids
    // non-final. -0 arsc stores resources.arsc uncompressed.
    List<String> cmd = new ArrayList<>(List.of(o("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
        "-M", o("manifest"),
        "--min-sdk-version", o("min-sdk", "21"), "--target-sdk-version", o("target-sdk", "35"),
        "-0", "arsc", "-F", apk.toString(), "-J", gen.toString()));
    // Paths are split on the path separator, and missing files are skipped. fwx.apk may therefore
    // be listed even when frameworkExtra wrote none.
    for (String fw : o("framework").split(File.pathSeparator)) // framework-res.apk[:fwx.apk if it was written]
      if (Files.exists(Paths.get(fw))) { cmd.add("-I"); cmd.add(fw); }
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    cmd.addAll(resArgs);
    cmd.addAll(assetArgs);
    // The command is joined with spaces and no quoting; it is a record for rerunning aapt by hand.
    Path cmdFile = apk.resolveSibling("aapt-command.txt");
    Files.writeString(cmdFile, String.join(" ", cmd) + "\n");
    System.out.println("[AarPrep] aapt: " + (resArgs.size() / 2) + " res dirs, " + extra.size()
        + " extra packages (full command in " + cmdFile + ")");
    long t0 = System.currentTimeMillis();
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All of aapt's output, with stderr merged in, is read before waitFor. Otherwise aapt could
    // block on a full pipe and never exit.
    String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    System.out.println("[AarPrep] aapt exit " + rc + " in " + (System.currentTimeMillis() - t0) + " ms");
    // The first 60 lines of output are shown only on failure or in unchecked mode.
    if (rc != 0 || !check) {
      String shown = outText.lines().limit(60).collect(Collectors.joining("\n"));
      if (!shown.isEmpty()) System.out.println(shown);
    }
    if (!check) return rc;
    if (rc != 0) throw new IllegalStateException("aapt failed (exit " + rc + ")");

    // The exchange runs before the app R.java is moved aside. TypeRemap rewrites every .java under
    // gen, so the copy compared below already has the final ids.
    int[] swap = typeSwap();
    if (swap != null) {
      long t1 = System.currentTimeMillis();
      TypeRemap.apply(apk, gen, swap[0], swap[1]);
      System.out.println(String.format("[AarPrep] swapped type ids 0x%02x <-> 0x%02x in %s and %s (%d ms)",
          swap[0], swap[1], apk.getFileName(), gen.getFileName(), System.currentTimeMillis() - t1));
    }

    // The app's own R stays the committed one: move aapt's copy aside and compare ids.
    Path genAppR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    Path aside = apk.resolveSibling("aapt-app-R.java");
    // Throws if aapt wrote no R.java for the app package.
    Files.move(genAppR, aside, StandardCopyOption.REPLACE_EXISTING);
    String committed = o("app-r", "");
    // app-r may name several files separated by the path separator. Each is compared with aapt's
    // single app R, and empty entries are skipped.
    for (String c : committed.split(File.pathSeparator)) if (!c.isEmpty()) checkIds(Paths.get(c), aside);
    return rc;
  }

  // ---------------------------------------------------------------- R.java parsing
  static final Pattern CLASS = Pattern.compile("(?:public\\s+)?(?:static\\s+)?(?:final\\s+)?class\\s+(\\w+)\\s*\\{");
  /**
   * Matches int fields in hex or decimal. int[] fields do not match.
   */
  static final Pattern FIELD = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");

  /** type -> (field -> id), styleable skipped. Nested classes are assumed one level deep (as aapt writes). */
  static Map<String, Map<String, Integer>> parseR(Path r) throws IOException {
    Map<String, Map<String, Integer>> res = new LinkedHashMap<>();
    String text = Files.readString(r, StandardCharsets.UTF_8);
    Matcher cm = CLASS.matcher(text);
    List<int[]> starts = new ArrayList<>();
    List<String> names = new ArrayList<>();
    // Each nested class body runs from its opening brace to the start of the next class header, or
    // to the end of the text. In R { attr {...} id {...} }, attr's section is the text between
    // "class attr {" and "class id".
    while (cm.find()) { starts.add(new int[] {cm.start(), cm.end()}); names.add(cm.group(1)); }
    for (int i = 1; i < names.size(); i++) { // index 0 is the outer class R
      String type = names.get(i);
      int from = starts.get(i)[1], to = i + 1 < names.size() ? starts.get(i + 1)[0] : text.length();
      if (type.equals("styleable")) continue;
      // A type name seen twice is merged into one map.
      Map<String, Integer> m = res.computeIfAbsent(type, k -> new LinkedHashMap<>());
      Matcher fm = FIELD.matcher(text.substring(from, to));
      while (fm.find()) m.put(fm.group(1), Integer.decode(fm.group(2)));
    }
    return res;
  }

  /**
   * Only committed fields are checked. Those absent from aapt's table are listed without failing,
   * and fields only aapt has are ignored. Differing ids fail the build unless allow-id-drift is
   * true.
   */
  static void checkIds(Path committed, Path generated) throws IOException {
    Map<String, Map<String, Integer>> want = parseR(committed), got = parseR(generated);
    int ok = 0;
    List<String> bad = new ArrayList<>(), missing = new ArrayList<>();
    for (var t : want.entrySet())
      for (var f : t.getValue().entrySet()) {
        // A type that aapt did not write at all gives an empty map, so each of its fields counts
        // as missing.
        Integer g = got.getOrDefault(t.getKey(), Map.of()).get(f.getKey());
        if (g == null) missing.add(t.getKey() + "/" + f.getKey());
        else if (!g.equals(f.getValue()))
          bad.add(String.format("%s/%s committed 0x%08x aapt 0x%08x", t.getKey(), f.getKey(), f.getValue(), g));
        else ok++;
      }
    System.out.println("[AarPrep] committed R vs aapt: " + ok + " ids equal, " + bad.size() + " differ, "
        + missing.size() + " not in the resource table");
    missing.stream().limit(20).forEach(s -> System.out.println("[AarPrep]   not in table: " + s));
    bad.stream().limit(50).forEach(s -> System.out.println("[AarPrep]   DIFFERS: " + s));
    if (!bad.isEmpty() && !Boolean.parseBoolean(o("allow-id-drift", "false")))
      throw new IllegalStateException(bad.size() + " ids in " + committed + " differ from the aapt table;"
          + " regenerate res/values/public.xml (java tools/AarPrep.java public ...)");
  }

  // ---------------------------------------------------------------- type ids
  // aapt1 aborts ("First type is not attr!") unless attr is type 0x01. The committed R may put attr
  // elsewhere (aapt2 sorts types by name: anim 01, animator 02, array 03, attr 04, ...). So aapt runs
  // with the type ids 0x01 and T(attr) exchanged (public.xml is written that way) and TypeRemap
  // exchanges them back afterwards in resources.arsc, every binary XML and the generated R.java files.
  static int[] typeSwap() throws IOException {
    // Only the first app-r file decides the exchange. Without one there is none.
    String appR = o("app-r", "").split(File.pathSeparator)[0];
    if (appR.isEmpty() || !Files.exists(Paths.get(appR))) return null;
    Map<String, Integer> t = typeIds(parseR(Paths.get(appR)));
    Integer attr = t.get("attr");
    // attr already at 0x01 needs nothing. Otherwise 0x01 and attr's id are exchanged: with anim
    // 0x01 and attr 0x04 the result is {1, 4}, so aapt builds attr at 0x01 and anim at 0x04, and
    // TypeRemap puts them back.
    if (attr != null) return attr == 1 ? null : new int[] {1, attr};
    // With no attr in the committed R, nothing is done unless some type uses 0x01. That type is
    // then moved to the lowest unused id from 0x02: with types at 1..5 the result is {1, 6}.
    if (!t.containsValue(1)) return null;
    for (int i = 2; i < 256; i++) if (!t.containsValue(i)) return new int[] {1, i};
    throw new IllegalStateException("no free type id");
  }

  static Map<String, Integer> typeIds(Map<String, Map<String, Integer>> r) {
    Map<String, Integer> t = new TreeMap<>();
    for (var e : r.entrySet())
      for (int id : e.getValue().values()) {
        // Bits 16-23 hold the type id: 0x7f040001 gives 0x04. Every field of one R class must
        // agree, or this throws.
        int ty = (id >>> 16) & 0xff;
        Integer prev = t.put(e.getKey(), ty);
        if (prev != null && prev != ty)
          throw new IllegalStateException("R." + e.getKey() + " mixes type ids 0x" + Integer.toHexString(prev)
              + " and 0x" + Integer.toHexString(ty));
      }
    return t;
  }

  /**
   * The same exchange as TypeRemap.map, for genPublic. Only package 0x7f ids change. With {1, 4}:
   * 0x7f040001 becomes 0x7f010001, 0x7f010002 becomes 0x7f040002, and 0x7f020003 and 0x01010000
   * stay. Applying it twice gives back the input.
   */
  static int swapId(int id, int[] swap) {
    if (swap == null || (id >>> 24) != 0x7f) return id;
    int ty = (id >>> 16) & 0xff;
    int nt = ty == swap[0] ? swap[1] : ty == swap[1] ? swap[0] : ty;
    return (id & 0xff00ffff) | (nt << 16);
  }

  // ---------------------------------------------------------------- public.xml generation
  // Pass 1: aapt over the same inputs minus the app's public.xml; `aapt dump resources` gives the real
  // names (R.java turns '.' into '_'). Every int field of the committed R.java whose resource exists
  // becomes <public type=".." name=".." id=".."/>; the rest are listed (they would make aapt fail).
  static void genPublic() throws Exception {
    List<Path> aarDirs = extractAars();
    Path appRes = Paths.get(o("res"));
    Path publicXml = appRes.resolve("values/public.xml");
    // Pass 1 works on a copy of the app's res without public.xml, so aapt picks its own ids. The
    // apk, the ids overlay and the command file all land in the temporary directory.
    Path tmp = Files.createTempDirectory("aarprep");
    Path tmpRes = tmp.resolve("res");
    copyTree(appRes, tmpRes);
    Files.deleteIfExists(tmpRes.resolve("values/public.xml"));
    Path apk = tmp.resolve("pass1.ap_");
    // check=false returns the exit code rather than throwing and skips the exchange. extractAars
    // has already run, so the AAR rewrites are in place for this pass.
    int rc = runAapt(aarDirs, tmpRes, apk, tmp.resolve("gen"), false);
    if (rc != 0) throw new IllegalStateException("aapt pass 1 failed");
    Process p = new ProcessBuilder(o("aapt", "aapt"), "dump", "resources", apk.toString()).redirectErrorStream(true).start();
    String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    // Reads the package:type/name part of each "spec resource 0x..." line of the dump, taking the
    // name up to the next colon.
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ [^:]+:(\\w+)/(\\S+?):");
    Map<String, String> real = new HashMap<>(); // "type/underscored" -> real name
    Matcher m = spec.matcher(dump);
    while (m.find()) real.put(m.group(1) + "/" + m.group(2).replace('.', '_'), m.group(2));
    Map<String, Map<String, Integer>> want = parseR(Paths.get(o("app-r").split(File.pathSeparator)[0]));
    int[] swap = typeSwap();
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
        + "<!-- generated by tools/AarPrep.java public from the committed R.java: pins aapt's ids.\n"
        + (swap == null ? "" : String.format("     Type ids 0x%02x and 0x%02x are exchanged here (aapt1 needs attr first);"
            + " the build exchanges them back after aapt.\n", swap[0], swap[1]))
        + " -->\n<resources>\n");
    int n = 0;
    List<String> absent = new ArrayList<>();
    for (var t : want.entrySet())
      for (var f : t.getValue().entrySet()) {
        String r = real.get(t.getKey() + "/" + f.getKey());
        if (r == null) { absent.add(t.getKey() + "/" + f.getKey()); continue; }
        // Ids are written already exchanged, since aapt1 needs attr at 0x01. runAapt's TypeRemap
        // exchanges them back, because swapId is its own inverse.
        sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", t.getKey(), r,
            swapId(f.getValue(), swap)));
        n++;
      }
    sb.append("</resources>\n");
    Files.writeString(publicXml, sb.toString());
    System.out.println("[AarPrep] wrote " + n + " <public> entries to " + publicXml + "; " + absent.size()
        + " R.java fields have no resource in this table (left out):");
    absent.stream().limit(100).forEach(s -> System.out.println("[AarPrep]   " + s));
    // The temporary directory is removed only on success. A failure above leaves it for
    // inspection.
    deleteTree(tmp);
  }

  // ---------------------------------------------------------------- framework supplement
  // Debian's framework-res.apk is API 29. Newer AARs name framework resources added later
  // (android:lStar, @android:color/system_neutral1_600, ...). This writes a tiny package "android"
  // (id 0x01) that declares just those, with their real ids read from android-all's android.R$*,
  // to pass to aapt as a second -I. Values are dummies: at run time Robolectric uses its own framework.
  static void frameworkExtra() throws Exception {
    List<Path> aarDirs = extractAars();
    // refP collects "@android:type/name" references. attrP collects framework attribute names,
    // both from XML attributes (" android:x=") and from names such as name="android:x" in styles.
    Pattern refP = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)");
    Pattern attrP = Pattern.compile("(?:\\sandroid:|name=\"android:)([A-Za-z0-9_]+)");
    Map<String, Set<String>> wanted = new TreeMap<>();
    for (Path d : aarDirs) {
      Path res = d.resolve("res");
      if (!Files.isDirectory(res)) continue;
      List<Path> files;
      try (Stream<Path> st = Files.walk(res)) { files = st.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
      for (Path f : files) {
        String t = Files.readString(f, StandardCharsets.UTF_8);
        Matcher m = refP.matcher(t);
        while (m.find()) wanted.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2));
        m = attrP.matcher(t);
        while (m.find()) wanted.computeIfAbsent("attr", k -> new TreeSet<>()).add(m.group(1));
      }
    }
    // The framework option is used here as one path, unlike runAapt, which splits it. Resources
    // the framework apk already declares are skipped below.
    Process p = new ProcessBuilder(o("aapt", "aapt"), "dump", "resources", o("framework")).redirectErrorStream(true).start();
    String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> have = new HashSet<>();
    Matcher dm = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+?):").matcher(dump);
    while (dm.find()) have.add(dm.group(1) + "/" + dm.group(2));
    // A null parent makes the loader look only inside the android-all jar, not on this program's
    // own class path.
    java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[] {Paths.get(o("android-all")).toUri().toURL()}, null);
    StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
    int n = 0;
    List<String> unknown = new ArrayList<>();
    for (var e : wanted.entrySet()) {
      String type = e.getKey();
      Class<?> rc;
      // A type with no android.R$ class is skipped without being listed.
      try { rc = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException x) { continue; }
      for (String name : e.getValue()) {
        if (have.contains(type + "/" + name)) continue;
        int id;
        // R field names use '_' for '.'. A name that android-all lacks is listed as unknown.
        try { id = rc.getField(name.replace('.', '_')).getInt(null); } catch (NoSuchFieldException x) { unknown.add(type + "/" + name); continue; }
        String decl;
        // Each supported type gets a dummy declaration. attr takes a broad format so any use of it
        // type-checks, and other types are listed as unknown.
        switch (type) {
          case "attr": decl = "<attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\" />"; break;
          case "color": case "drawable": decl = "<" + type + " name=\"" + name + "\">#00000000</" + type + ">"; break;
          case "dimen": decl = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
          case "string": decl = "<string name=\"" + name + "\">" + name + "</string>"; break;
          case "integer": decl = "<integer name=\"" + name + "\">0</integer>"; break;
          case "bool": decl = "<bool name=\"" + name + "\">false</bool>"; break;
          case "style": decl = "<style name=\"" + name + "\" />"; break;
          case "id": decl = "<item type=\"id\" name=\"" + name + "\" />"; break;
          default: unknown.add(type + "/" + name); continue;
        }
        vals.append("  ").append(decl).append("\n");
        // Each resource is pinned to android-all's id, so ids resolved through this second -I
        // match the framework's real ones.
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type, name, id));
        n++;
      }
    }
    Path dir = Paths.get(o("out-dir"));
    deleteTree(dir);
    // The old supplement is deleted even when nothing is written, so runAapt finds no stale
    // fwx.apk and skips that path.
    Files.deleteIfExists(Paths.get(o("extra-apk")));
    if (n == 0) {
      System.out.println("[AarPrep] framework supplement: nothing newer than API 29 is named; no " + o("extra-apk"));
      return;
    }
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\" />\n");
    Files.writeString(dir.resolve("res/values/values.xml"), vals.append("</resources>\n").toString());
    Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
    // -x makes aapt assign extending (non-application) ids, which gives the package id 0x01, the
    // same as the framework.
    Process a = new ProcessBuilder(o("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", o("extra-apk")).inheritIO().start();
    if (a.waitFor() != 0) throw new IllegalStateException("aapt failed building " + o("extra-apk"));
    System.out.println("[AarPrep] framework supplement: " + n + " resources newer than API 29 -> " + o("extra-apk")
        + (unknown.isEmpty() ? "" : "; not in android-all either: " + unknown));
  }

  // ---------------------------------------------------------------- file helpers
  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order visits children before their parents, so each directory is empty when it is
      // deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        // Files.walk lists each directory before its contents, so target directories exist before
        // files are copied into them.
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- binary rewriting
  /** Exchanges two type ids of package 0x7f in an .ap_ (resources.arsc + binary XML) and in R.java files. */
  static final class TypeRemap {
    /**
     * Set by apply and read by map and mapType. One exchange runs at a time.
     */
    static int a, b;

    static int map(int id) {
      if ((id >>> 24) != 0x7f) return id;
      int ty = (id >>> 16) & 0xff;
      int nt = ty == a ? b : ty == b ? a : ty;
      return (id & 0xff00ffff) | (nt << 16);
    }

    static int mapType(int ty) { return ty == a ? b : ty == b ? a : ty; }

    static void apply(Path apk, Path gen, int ta, int tb) throws IOException {
      a = ta; b = tb;
      Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
      try (ZipFile in = new ZipFile(apk.toFile());
           ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
        for (ZipEntry e : Collections.list(in.entries())) {
          // resources.arsc goes to arsc(). Any other entry starting with little-endian chunk type
          // 0x0003 (a binary XML document) goes to xml(). Everything else is copied unchanged.
          byte[] data = in.getInputStream(e).readAllBytes();
          ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
          if (e.getName().equals("resources.arsc")) arsc(bb);
          else if (data.length >= 8 && bb.getShort(0) == 0x0003) xml(bb, 0, data.length);
          ZipEntry ne = new ZipEntry(e.getName());
          ne.setMethod(e.getMethod());
          // ZipOutputStream needs size, compressed size and CRC before a STORED entry is written.
          // Deflated entries get them computed.
          if (e.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            ne.setSize(data.length);
            ne.setCompressedSize(data.length);
            ne.setCrc(crc.getValue());
          }
          out.putNextEntry(ne);
          out.write(data);
          out.closeEntry();
        }
      }
      Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
      // Rewrites the type byte of every 0x7f literal in the generated sources: with {1, 4},
      // 0x7f040001 becomes 0x7f010001. The low four hex digits are kept and the type is written in
      // lower case.
      Pattern hex = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})");
      List<Path> javas;
      try (Stream<Path> s = Files.walk(gen)) { javas = s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList()); }
      for (Path j : javas) {
        Matcher m = hex.matcher(Files.readString(j));
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, String.format("0x7f%02x%s", mapType(Integer.parseInt(m.group(1), 16)), m.group(2)));
        m.appendTail(sb);
        Files.writeString(j, sb.toString());
      }
    }

    static void value(ByteBuffer bb, int off) { // Res_value: size u16, res0 u8, dataType u8, data u32
      int type = bb.get(off + 3) & 0xff;
      // Only Res_value types 0x01 (reference), 0x02 (attribute), 0x07 and 0x08 (their dynamic
      // forms) carry resource ids. Strings, integers and colours are left alone.
      if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) bb.putInt(off + 4, map(bb.getInt(off + 4)));
    }

    static void arsc(ByteBuffer bb) {
      // Walks the table's top-level chunks by their own sizes, from the end of the table header.
      // Only package chunks (0x0200) are changed, and the global string pool is passed over.
      int headerSize = bb.getShort(2) & 0xffff, size = bb.getInt(4);
      for (int off = headerSize; off < size; ) {
        int ctype = bb.getShort(off) & 0xffff, csize = bb.getInt(off + 4);
        if (ctype == 0x0200) pkg(bb, off, csize);
        off += csize;
      }
    }

    static void pkg(ByteBuffer bb, int start, int size) {
      int headerSize = bb.getShort(start + 2) & 0xffff;
      // Only package 0x7f is rewritten. The type string pool offset sits at +268: 8 bytes of chunk
      // header, 4 of id and 256 of UTF-16 package name.
      int id = bb.getInt(start + 8);
      if (id != 0x7f) return;
      int typeStrings = bb.getInt(start + 268);
      // Type names are found by id, so the two names are exchanged to stay with their ids.
      swapStrings(bb, start + typeStrings);
      for (int off = start + headerSize; off < start + size; ) {
        int ctype = bb.getShort(off) & 0xffff, chs = bb.getShort(off + 2) & 0xffff, csize = bb.getInt(off + 4);
        if (ctype == 0x0202) { // typeSpec: id u8 at +8
          bb.put(off + 8, (byte) mapType(bb.get(off + 8) & 0xff));
        } else if (ctype == 0x0201) { // type
          bb.put(off + 8, (byte) mapType(bb.get(off + 8) & 0xff));
          int flags = bb.get(off + 9) & 0xff;
          // Flags 0x01 and 0x02 mark sparse or 16-bit entry offsets, which the dense 32-bit walk
          // below cannot read.
          if ((flags & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks not supported");
          int count = bb.getInt(off + 12), entriesStart = bb.getInt(off + 16);
          for (int i = 0; i < count; i++) {
            // Offsets follow the chunk header and are relative to entriesStart. -1 marks a missing
            // entry.
            int eo = bb.getInt(off + chs + 4 * i);
            if (eo == -1) continue;
            int e = off + entriesStart + eo;
            int esize = bb.getShort(e) & 0xffff, eflags = bb.getShort(e + 2) & 0xffff;
            // A complex entry (flag 0x0001) is a style or similar. Its parent id and each map's
            // attribute name are remapped, and each map is 12 bytes: a u32 name, then an 8-byte
            // Res_value.
            if ((eflags & 0x0001) != 0) { // ResTable_map_entry: parent u32, count u32, then maps
              bb.putInt(e + 8, map(bb.getInt(e + 8)));
              int n = bb.getInt(e + 12);
              for (int k = 0, mo = e + esize; k < n; k++, mo += 12) {
                bb.putInt(mo, map(bb.getInt(mo))); // map name (attr id)
                value(bb, mo + 4);
              }
            } else {
              value(bb, e + esize);
            }
          }
        }
        off += csize;
      }
    }

    static void swapStrings(ByteBuffer bb, int pool) { // type names: index = type id - 1
      // The string pool keeps stringCount at +8, with the offset array right after its header.
      // Exchanging two offsets exchanges two strings without moving bytes: with {1, 4}, indexes 0
      // and 3.
      int count = bb.getInt(pool + 8), hs = bb.getShort(pool + 2) & 0xffff;
      int ia = a - 1, ib = b - 1;
      // Throws if the pool has fewer type names than the higher id, that is, if aapt emitted no
      // type at that id.
      if (ia >= count || ib >= count)
        throw new IllegalStateException("aapt wrote only " + count + " types; cannot exchange " + a + " and " + b
            + " (pin a resource of some type at 0x7f" + String.format("%02x", Math.max(a, b)) + " in public.xml)");
      int pa = pool + hs + 4 * ia, pb = pool + hs + 4 * ib;
      int va = bb.getInt(pa), vb = bb.getInt(pb);
      bb.putInt(pa, vb);
      bb.putInt(pb, va);
    }

    static void xml(ByteBuffer bb, int start, int size) {
      int headerSize = bb.getShort(start + 2) & 0xffff;
      for (int off = start + headerSize; off < start + size; ) {
        int ctype = bb.getShort(off) & 0xffff, chs = bb.getShort(off + 2) & 0xffff, csize = bb.getInt(off + 4);
        // Resource-map ids line up with the attribute names in the string pool. They are remapped
        // so that attribute lookups follow attr's new type id.
        if (ctype == 0x0180) { // resource map: u32 attr ids
          for (int p = off + chs; p < off + csize; p += 4) bb.putInt(p, map(bb.getInt(p)));
        } else if (ctype == 0x0102) { // start element: attrExt after node header
          int ext = off + chs;
          int attrStart = bb.getShort(ext + 8) & 0xffff, attrSize = bb.getShort(ext + 10) & 0xffff;
          int attrCount = bb.getShort(ext + 12) & 0xffff;
          // Each attribute holds a u32 namespace, a u32 name and a u32 raw value, so its typed
          // Res_value starts 12 bytes in.
          for (int i = 0; i < attrCount; i++) value(bb, ext + attrStart + i * attrSize + 12);
        } else if (ctype == 0x0104) { // CDATA: data u32, typedData Res_value
          // A CDATA chunk holds a u32 data string index, then its typed Res_value.
          value(bb, off + chs + 4);
        }
        off += csize;
      }
    }
  }
}
