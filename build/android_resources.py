#!/usr/bin/env python3
"""Build step, run by Maven in generate-sources: android_resources.py BASEDIR TARGET FRAMEWORK_RES KOTLIN_EXCLUDES

- Each AAR that Maven copied to TARGET/aar-files is unpacked to TARGET/aar/<artifact>/, and its classes.jar and
  libs/*.jar are unzipped into TARGET/classes, so that the compilers and the tests find its classes.
- Debian's aapt rejects `<id name="x"/>` in library values: those are rewritten to `<item type="id" name="x"/>`.
- aapt makes the app's R class (TARGET/generated-sources/r), with the AARs' resources merged under the app's, and
  packs the resources, assets and manifest into TARGET/resources.ap_, which Robolectric loads.
- Each AAR's package and each package in build/r-packages.txt gets an R whose inner classes extend the app's
  (the same ids, as aapt's --extra-packages would give, without a full copy of R in each package).
- The Kotlin files of src/main/java that match none of KOTLIN_EXCLUDES (comma-separated globs, as in the pom) are
  copied to TARGET/kotlin-sources, the Kotlin compiler's source folder.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

base, target, framework, kotlin_excludes = sys.argv[1:5]
APP_PACKAGE = "com.shop.sellercenter"
aar_root = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
res = os.path.join(base, "src", "main", "res")
assets = os.path.join(base, "src", "main", "assets")
os.makedirs(classes, exist_ok=True)
os.makedirs(os.path.join(target, "empty-sourcepath"), exist_ok=True)

java = os.path.join(base, "src", "main", "java")
kotlin_sources = os.path.join(target, "kotlin-sources")
shutil.rmtree(kotlin_sources, ignore_errors=True)
os.makedirs(kotlin_sources)
globs = [g.strip() for g in kotlin_excludes.split(",") if g.strip()]
for root, _, files in os.walk(java):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), java)
        if f.endswith(".kt") and not any(fnmatch.fnmatch(rel, g) or fnmatch.fnmatch("/" + rel, g) for g in globs):
            os.makedirs(os.path.join(kotlin_sources, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, f), os.path.join(kotlin_sources, rel))

aar_files = os.path.join(target, "aar-files")
aars = sorted(f[:-4] for f in os.listdir(aar_files) if f.endswith(".aar")) if os.path.isdir(aar_files) else []
packages, lib_res = set(), []
for name in aars:
    d = os.path.join(aar_root, name)
    stamp = os.path.join(d, ".done")
    if not os.path.exists(stamp):
        with zipfile.ZipFile(os.path.join(aar_files, name + ".aar")) as z:
            z.extractall(d)
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [m for m in z.namelist() if not m.startswith("META-INF/")])
        values = os.path.join(d, "res")
        for root, _, files in os.walk(values):
            for f in files:
                if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                    p = os.path.join(root, f)
                    text = open(p, encoding="utf-8").read()
                    fixed = re.sub(r"<id\s+name=", '<item type="id" name=', text)
                    if fixed != text:
                        open(p, "w", encoding="utf-8").write(fixed)
        open(stamp, "w").close()
    m = os.path.join(d, "AndroidManifest.xml")
    if os.path.isfile(m):
        found = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read())
        if found:
            packages.add(found.group(1))
    if os.path.isdir(os.path.join(d, "res")):
        lib_res.append(os.path.join(d, "res"))

with open(os.path.join(base, "build", "r-packages.txt")) as f:
    packages.update(l.strip() for l in f if l.strip())
packages.discard(APP_PACKAGE)


def newest(*paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        for root, _, files in os.walk(p):
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(root, f)))
    return t


inputs = [manifest, res, assets, os.path.join(base, "build"), os.path.join(base, "pom.xml")]
if os.path.isfile(apk) and os.path.isdir(gen) and os.path.getmtime(apk) >= newest(*inputs):
    sys.exit(0)

os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", manifest, "-I", framework, "-J", gen, "-F", apk,
       "-S", res]
for r in lib_res:
    cmd += ["-S", r]
if os.path.isdir(assets):
    cmd += ["-A", assets]
result = subprocess.run(cmd)
if result.returncode != 0:
    sys.exit("aapt failed")

app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
text = open(app_r, encoding="utf-8").read()
kinds = re.findall(r"public static final class (\w+) \{", text)
open(app_r, "w", encoding="utf-8").write(re.sub(r"public static final class (\w+) \{", r"public static class \1 {", text))
for package in sorted(packages):
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as out:
        out.write("/* Made by build/android_resources.py. */\npackage %s;\n\npublic final class R {\n" % package)
        for kind in kinds:
            out.write("    public static final class %s extends %s.R.%s {}\n" % (kind, APP_PACKAGE, kind))
        out.write("}\n")
