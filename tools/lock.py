#!/usr/bin/env python3
"""Locks the app's libraries into flat lists: aar-main/pom.xml (compile) and aar-test/pom.xml (test).

Maven cannot walk many Android POMs (AAR-only artifacts named as jars, hard version ranges), so this
collects the tree of deps/pom.xml once with the verbose dependency:tree (which only collects), takes
the highest version of every module as Gradle would (a pin in deps/pom.xml's dependencyManagement
wins, since the tree prints it), drops Kotlin-multiplatform root modules that have an -android or
-jvm twin, reads each module's packaging from its POM and writes one dependency per module with a
*:* exclusion. Run from the project root after editing deps/pom.xml:  python3 tools/lock.py

Libraries named in deps/pom.xml's <jetify> property (groupId:artifactId, built on the old support
library) are written as optional, so their own files never reach the app's class path, and the
module runs tools/Jetify.java on them: their AndroidX copies land in target/aars, whose classes the
unpack step puts in the module's classes.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser("~/.m2/repository")
TREE = os.path.join(ROOT, "deps", "target", "tree.txt")
MISSING = []
NODE = re.compile(r"([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):(?:([\w.\-]+):)?([\w.\-]+):(compile|runtime|test|provided|system)")


def vkey(v):
    return [(int(p), "") if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def packaging(g, a, v):
    path = pom_path(g, a, v)
    if not os.path.exists(path):
        subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                        "-Dtransitive=false"], cwd=ROOT, capture_output=True)
    if not os.path.exists(path):
        MISSING.append(f"{g}:{a}:{v}")
        return "pom"
    text = open(path, encoding="utf-8", errors="replace").read()
    text = re.sub(r"<dependencies>.*?</dependencies>", "", text, flags=re.S)
    text = re.sub(r"<parent>.*?</parent>", "", text, flags=re.S)
    m = re.search(r"<packaging>\s*([\w]+)\s*</packaging>", text)
    p = m.group(1) if m else "jar"
    return "jar" if p == "bundle" else p


def jar_served(g, a, v):
    """Some POMs say packaging pom though a jar is published beside them."""
    jar = os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.jar")
    if not os.path.exists(jar):
        subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:jar",
                        "-Dtransitive=false"], cwd=ROOT, capture_output=True)
    return os.path.exists(jar)


def jetify_list():
    m = re.search(r"<jetify>(.*?)</jetify>", open(os.path.join(ROOT, "deps", "pom.xml")).read(), re.S)
    return set(tuple(x.split(":")) for x in m.group(1).split()) if m else set()


def main():
    os.makedirs(os.path.dirname(TREE), exist_ok=True)
    subprocess.run(["mvn", "-B", "-q", "-f", "deps/pom.xml",
                    "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-Dverbose",
                    f"-DoutputFile={TREE}"], check=True, cwd=ROOT)
    best, main_scope = {}, set()
    for line in open(TREE).read().splitlines()[1:]:
        m = NODE.search(line)
        if not m:
            continue
        g, a, _, classifier, v, scope = m.groups()
        if classifier:
            continue
        conflict = re.search(r"omitted for conflict with ([\w.\-]+)", line)
        for ver in [v] + ([conflict.group(1)] if conflict else []):
            if (g, a) not in best or vkey(ver) > vkey(best[(g, a)]):
                best[(g, a)] = ver
        if scope in ("compile", "runtime"):
            main_scope.add((g, a))
    for (g, a) in list(best):
        if any((g, a + s) in best for s in ("-android", "-jvm")):
            del best[(g, a)]
    lists = {"main": [], "test": []}
    for (g, a), v in sorted(best.items()):
        if (g, a) == ("cynonix.com.smartconnect", "deps-roots"):
            continue
        p = packaging(g, a, v)
        if p == "pom" and not jar_served(g, a, v):
            continue
        p = "jar" if p == "pom" else p
        lists["main" if (g, a) in main_scope else "test"].append((g, a, v, p))
    if MISSING:
        sys.exit("not served, pin another version in deps/pom.xml: " + " ".join(MISSING))
    for name, deps in lists.items():
        write(name, deps)
    print(f"locked {len(lists['main'])} main and {len(lists['test'])} test modules")


def write(name, deps):
    jetify = jetify_list()
    rows = "\n".join(
        f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        + (f"<type>{p}</type>" if p != "jar" else "")
        + ("<optional>true</optional>" if (g, a) in jetify else "")
        + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v, p in deps)
    args = "".join(f'\n                  <arg value="${{{g}:{a}:{p}}}"/>' for g, a, v, p in deps if (g, a) in jetify)
    step = ("" if not args else
            '                <exec executable="java" failonerror="true">\n'
            '                  <arg value="-cp"/>\n'
            '                  <arg value="${toString:maven.plugin.classpath}"/>\n'
            '                  <arg value="${project.basedir}/../tools/Jetify.java"/>\n'
            '                  <arg value="${project.build.directory}/aars"/>' + args + "\n"
            '                </exec>\n')
    template = open(os.path.join(ROOT, "tools", "aar-module.pom.in")).read()
    out = template.replace("@NAME@", f"aar-{name}").replace("@DEPENDENCIES@", rows).replace("@JETIFY@\n", step)
    os.makedirs(os.path.join(ROOT, f"aar-{name}"), exist_ok=True)
    open(os.path.join(ROOT, f"aar-{name}", "pom.xml"), "w").write(out)


if __name__ == "__main__":
    sys.exit(main())
