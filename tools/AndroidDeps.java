// Flattens the dependency graph of Android libraries (AARs) for a Maven build.
//
// Why: Google's POMs often name an AAR dependency without <type>aar</type>, so Maven looks for a
// .jar that does not exist, and they pin sibling versions with hard ranges like [1.7.0] that make
// Maven's "nearest wins" resolution fail.  Gradle instead takes the highest version requested.
// This tool does that Gradle-style resolution once, reading the POMs (which it has Maven download),
// and writes every resolved artifact into pom.xml between two marker comments, each with its real
// type (aar or jar) and <exclusions> of everything, so Maven never walks the broken POMs itself.
//
// Usage (run from the project folder, re-run whenever android-deps.txt changes):
//   java tools/AndroidDeps.java [android-deps.txt] [pom.xml]
// android-deps.txt: one "group:artifact:version" a line = the app's direct Android dependencies;
//   "pin group:artifact:version" forces that version (a version "${prop}" is read from pom.xml's
//   properties and written as "${prop}"); "skip group:artifact" leaves it and what only it brings out;
//   # starts a comment.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

public class AndroidDeps {
  static Path repo;
  static final Map<String, Pom> poms = new HashMap<>();

  public static void main(String[] args) throws Exception {
    Path depsFile = Paths.get(args.length > 0 ? args[0] : "android-deps.txt");
    Path pomFile = Paths.get(args.length > 1 ? args[1] : "pom.xml");
    String lr = System.getProperty("maven.repo.local");
    repo = lr != null ? Paths.get(lr) : Paths.get(System.getProperty("user.home"), ".m2", "repository");

    List<String[]> roots = new ArrayList<>();
    Map<String, String> pins = new HashMap<>();
    Map<String, String> literal = new HashMap<>(); // ga -> "${property}" as written in android-deps.txt
    Set<String> skips = new HashSet<>();
    String pomText = Files.readString(pomFile);
    for (String line : Files.readAllLines(depsFile)) {
      line = line.replaceAll("#.*", "").trim();
      if (line.isEmpty()) continue;
      if (line.startsWith("pin ")) {
        String[] p = line.substring(4).trim().split(":", 3);
        String v = p[2];
        Matcher pm = Pattern.compile("^\\$\\{(.+)}$").matcher(v);
        if (pm.find()) { // a property of pom.xml, e.g. ${kotlin.version}: written as such
          Matcher vm = Pattern.compile("<" + Pattern.quote(pm.group(1)) + ">([^<]+)</").matcher(pomText);
          if (!vm.find()) throw new IllegalStateException("pom.xml has no property " + pm.group(1));
          literal.put(p[0] + ":" + p[1], v);
          v = vm.group(1).trim();
        }
        pins.put(p[0] + ":" + p[1], v);
      }
      else if (line.startsWith("skip ")) skips.add(line.substring(5).trim());
      else roots.add(line.split(":"));
    }

    // Fixed point: walk the graph from the roots with the currently selected versions, collect every
    // version requested for each group:artifact (dependencies and dependencyManagement "constraints"
    // of reached POMs), select the highest, repeat until nothing changes.
    Map<String, String> selected = new TreeMap<>();
    for (String[] r : roots) selected.merge(r[0] + ":" + r[1], r[2], AndroidDeps::max);
    selected.putAll(pins);
    Set<String> reached;
    for (int round = 1; ; round++) {
      Map<String, String> next = new TreeMap<>(selected);
      reached = new TreeSet<>();
      Map<String, List<String>> constraints = new HashMap<>();
      Deque<String> queue = new ArrayDeque<>();
      for (String[] r : roots) queue.add(r[0] + ":" + r[1]);
      while (!queue.isEmpty()) {
        String ga = queue.poll();
        if (skips.contains(ga) || !reached.add(ga)) continue;
        Pom pom = pom(ga, next.get(ga));
        if (pom == null) continue; // not downloaded yet: fetched below, next round
        for (String[] c : pom.managed) constraints.computeIfAbsent(c[0], k -> new ArrayList<>()).add(c[1]);
        for (String[] d : pom.deps) {
          String dga = d[0];
          if (skips.contains(dga)) continue;
          if (!pins.containsKey(dga)) next.merge(dga, d[1], AndroidDeps::max);
          queue.add(dga);
        }
      }
      for (String ga : reached)
        if (!pins.containsKey(ga)) for (String v : constraints.getOrDefault(ga, List.of())) next.merge(ga, v, AndroidDeps::max);
      List<String> missing = new ArrayList<>();
      for (String ga : reached) if (!pomPath(ga, next.get(ga)).toFile().exists()) missing.add(ga + ":" + next.get(ga));
      if (next.equals(selected) && missing.isEmpty()) break;
      selected = next;
      if (!missing.isEmpty()) fetchPoms(missing);
      if (round > 50) throw new IllegalStateException("no fixed point");
    }

    // Order: dependents before their dependencies (Kahn's algorithm, ties alphabetical): the overlay
    // priority of their resources for aapt (tools/AndroidResources.java reads this order back).
    Map<String, Set<String>> edges = new TreeMap<>();
    Map<String, Integer> indegree = new TreeMap<>();
    for (String ga : reached) indegree.put(ga, 0);
    for (String ga : reached) {
      Set<String> out = new TreeSet<>();
      for (String[] d : pom(ga, selected.get(ga)).deps) if (reached.contains(d[0]) && !d[0].equals(ga)) out.add(d[0]);
      edges.put(ga, out);
      for (String d : out) indegree.merge(d, 1, Integer::sum);
    }
    List<String> ordered = new ArrayList<>();
    TreeSet<String> ready = new TreeSet<>();
    indegree.forEach((k, v) -> { if (v == 0) ready.add(k); });
    while (!ready.isEmpty()) {
      String ga = ready.pollFirst();
      ordered.add(ga);
      for (String d : edges.get(ga)) if (indegree.merge(d, -1, Integer::sum) == 0) ready.add(d);
    }
    for (String ga : reached) if (!ordered.contains(ga)) ordered.add(ga); // cycles, if any

    StringBuilder xml = new StringBuilder();
    int aars = 0, jars = 0;
    for (String ga : ordered) {
      String v = selected.get(ga);
      Pom pom = pom(ga, v);
      v = literal.getOrDefault(ga, v);
      String type = "aar".equals(pom.packaging) ? "aar" : ("pom".equals(pom.packaging) ? "pom" : "jar");
      if (type.equals("pom")) continue; // BOM-like, nothing to put on a class path
      if (type.equals("aar")) aars++; else jars++;
      String[] p = ga.split(":");
      xml.append("    <dependency><groupId>").append(p[0]).append("</groupId><artifactId>").append(p[1])
         .append("</artifactId><version>").append(v).append("</version>")
         .append(type.equals("aar") ? "<type>aar</type>" : "")
         .append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
    }
    String text = Files.readString(pomFile);
    String begin = "<!-- BEGIN generated by tools/AndroidDeps.java -->", end = "<!-- END generated by tools/AndroidDeps.java -->";
    int b = text.indexOf(begin), e = text.indexOf(end);
    if (b < 0 || e < b) throw new IllegalStateException(pomFile + " lacks the marker comments " + begin + " ... " + end);
    text = text.substring(0, b + begin.length()) + "\n" + xml + "    " + text.substring(e);
    Files.writeString(pomFile, text);
    System.out.println("AndroidDeps: wrote " + aars + " AARs and " + jars + " jars into " + pomFile);
  }

  // ---- POM download through Maven itself (one mvn run per round) ----
  static void fetchPoms(List<String> gavs) throws Exception {
    Path dir = Files.createTempDirectory("android-deps");
    StringBuilder sb = new StringBuilder("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
        + "<groupId>tmp</groupId><artifactId>pom-fetch</artifactId><version>1</version><packaging>pom</packaging><dependencies>");
    for (String gav : gavs) {
      String[] p = gav.split(":");
      sb.append("<dependency><groupId>").append(p[0]).append("</groupId><artifactId>").append(p[1]).append("</artifactId><version>")
        .append(p[2]).append("</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>");
    }
    sb.append("</dependencies></project>");
    Files.writeString(dir.resolve("pom.xml"), sb);
    List<String> cmd = new ArrayList<>(List.of("mvn", "-q", "-B", "-f", dir.resolve("pom.xml").toString(), "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"));
    if (System.getProperty("maven.repo.local") != null) cmd.add("-Dmaven.repo.local=" + repo);
    System.out.println("AndroidDeps: fetching " + gavs.size() + " POMs");
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    if (pr.waitFor() != 0) throw new IllegalStateException("mvn failed fetching " + gavs);
  }

  static Path pomPath(String ga, String v) {
    String[] p = ga.split(":");
    return repo.resolve(p[0].replace('.', '/')).resolve(p[1]).resolve(v).resolve(p[1] + "-" + v + ".pom");
  }

  // ---- minimal POM model: parent chain, properties, dependencyManagement (with imports) ----
  static class Pom {
    String groupId, artifactId, version, packaging = "jar";
    Map<String, String> props = new HashMap<>();
    Map<String, String> mgmt = new HashMap<>();      // ga -> version (own + parents + imports)
    List<String[]> managed = new ArrayList<>();       // own dependencyManagement, as constraints
    List<String[]> deps = new ArrayList<>();          // ga, version (compile + runtime, not optional)
  }

  static Pom pom(String ga, String v) throws Exception {
    if (v == null) return null;
    String key = ga + ":" + v;
    if (poms.containsKey(key)) return poms.get(key);
    Path f = pomPath(ga, v);
    if (!f.toFile().exists()) return null;
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
    Pom pom = new Pom();
    Element parent = child(root, "parent");
    Pom par = null;
    if (parent != null) {
      String pga = text(parent, "groupId") + ":" + text(parent, "artifactId"), pv = text(parent, "version");
      par = pom(pga, pv);
      if (par == null) { fetchPoms(List.of(pga + ":" + pv)); par = pom(pga, pv); }
      pom.props.putAll(par.props);
      pom.mgmt.putAll(par.mgmt);
    }
    pom.groupId = text(root, "groupId") != null ? text(root, "groupId") : par.groupId;
    pom.artifactId = text(root, "artifactId");
    pom.version = text(root, "version") != null ? text(root, "version") : par.version;
    if (text(root, "packaging") != null) pom.packaging = text(root, "packaging");
    Element props = child(root, "properties");
    if (props != null) for (Element p : children(props)) pom.props.put(p.getTagName(), p.getTextContent().trim());
    for (String k : List.of("project.version", "pom.version", "version")) pom.props.put(k, pom.version);
    for (String k : List.of("project.groupId", "pom.groupId", "groupId")) pom.props.put(k, pom.groupId);
    if (par != null) pom.props.put("project.parent.version", par.version);
    Element dm = child(root, "dependencyManagement");
    if (dm != null && child(dm, "dependencies") != null) {
      for (Element d : children(child(dm, "dependencies"))) {
        String g = interp(pom, text(d, "groupId")), a = interp(pom, text(d, "artifactId")), ver = interp(pom, text(d, "version"));
        if ("import".equals(text(d, "scope"))) {
          Pom bom = pom(g + ":" + a, ver);
          if (bom == null) { fetchPoms(List.of(g + ":" + a + ":" + ver)); bom = pom(g + ":" + a, ver); }
          bom.mgmt.forEach(pom.mgmt::putIfAbsent);
        } else if (ver != null) {
          pom.mgmt.put(g + ":" + a, ver);
          pom.managed.add(new String[] {g + ":" + a, exact(ver)});
        }
      }
    }
    Element deps = child(root, "dependencies");
    if (deps != null) {
      for (Element d : children(deps)) {
        String scope = text(d, "scope");
        if (scope != null && !scope.equals("compile") && !scope.equals("runtime")) continue;
        if ("true".equals(text(d, "optional"))) continue;
        String g = interp(pom, text(d, "groupId")), a = interp(pom, text(d, "artifactId"));
        String ver = interp(pom, text(d, "version"));
        if (ver == null) ver = pom.mgmt.get(g + ":" + a);
        if (ver == null) throw new IllegalStateException("no version for " + g + ":" + a + " in " + f);
        pom.deps.add(new String[] {g + ":" + a, exact(ver)});
      }
    }
    poms.put(key, pom);
    return pom;
  }

  static String exact(String v) { // "[1.2.0]" / "[1.2.0,1.2.0]" / "[1.0,2.0)" -> lower bound
    Matcher m = Pattern.compile("^[\\[(]\\s*([^,\\])]*)").matcher(v);
    return m.find() ? m.group(1).trim() : v.trim();
  }

  static String interp(Pom pom, String s) {
    if (s == null) return null;
    for (int i = 0; i < 10 && s.contains("${"); i++) {
      Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(s);
      StringBuilder out = new StringBuilder();
      while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(pom.props.getOrDefault(m.group(1), m.group(0))));
      m.appendTail(out);
      s = out.toString();
    }
    return s;
  }

  static Element child(Element e, String name) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
    return null;
  }
  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }
  static String text(Element e, String name) { Element c = child(e, name); return c == null ? null : c.getTextContent().trim(); }

  // ---- version order: numbers numerically; a qualifier (alpha01, beta02, rc01) sorts before the release ----
  static String max(String a, String b) { return compare(a, b) >= 0 ? a : b; }
  static int compare(String a, String b) {
    String[] x = a.split("[.-]"), y = b.split("[.-]");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      String p = i < x.length ? x[i] : null, q = i < y.length ? y[i] : null;
      if (p == null) return isNum(q) ? (Long.parseLong(q) == 0 ? 0 : -1) : 1;
      if (q == null) return isNum(p) ? (Long.parseLong(p) == 0 ? 0 : 1) : -1;
      int c;
      if (isNum(p) && isNum(q)) c = Long.compare(Long.parseLong(p), Long.parseLong(q));
      else if (isNum(p)) c = 1;
      else if (isNum(q)) c = -1;
      else c = p.compareTo(q);
      if (c != 0) return c;
    }
    return 0;
  }
  static boolean isNum(String s) { return s != null && s.matches("\\d{1,18}"); }
}
