#!/usr/bin/env python3
"""Build step that Maven runs before compiling (generate-sources); argument: the local repository.

1. Fetches the artifacts of tools/android-deps.txt and unpacks their classes into target/classes
   (main) or target/test-classes (test), where kotlinc and surefire find them.
2. Makes R and the resource apk with Debian's aapt (v1) from src/main/res and the AARs' res, after
   rewriting the few aapt2-only forms that aapt v1 rejects, and writes each library's R.
3. Writes Robolectric's test_config.properties, which points it at the manifest and resource apk.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP = "app.linospace.android"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
DEPENDENCY = ("<dependency><groupId>{}</groupId><artifactId>{}</artifactId><version>{}</version><type>{}</type>"
              "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
              "</dependency>")


def run(*cmd, **kw):
    return subprocess.run(cmd, check=True, **kw)


def fetch(scope, coordinates):
    """Copies the listed artifacts, without their own dependencies, to target/deps/<scope>."""
    out = f"{T}/deps/{scope}"
    stamp = "\n".join(coordinates)
    if os.path.exists(f"{out}/.list") and open(f"{out}/.list").read() == stamp:
        return out
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with open(f"{out}/pom.xml", "w") as pom:
        pom.write("<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>deps</artifactId>"
                  "<version>1</version><dependencies>"
                  + "".join(DEPENDENCY.format(*c.split(":")) for c in coordinates) + "</dependencies></project>")
    run("mvn", "-q", "-B", "-f", f"{out}/pom.xml",
        "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies", f"-DoutputDirectory={out}")
    open(f"{out}/.list", "w").write(stamp)
    return out


def unpack_classes(jar, dest):
    """Unzips a jar's classes; kotlin_module files stay (top-level functions need them)."""
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name != "META-INF/MANIFEST.MF" and not name.endswith("module-info.class"):
                z.extract(name, dest)


def unpack(folder, dest, resources):
    """Unpacks every artifact of folder; returns {aar name: its res folder or None, its package}."""
    libraries = {}
    for artifact in sorted(glob.glob(f"{folder}/*.[ja][ar][r]")):
        if artifact.endswith(".jar"):
            unpack_classes(artifact, dest)
            continue
        name = os.path.basename(artifact)[:-4]
        unzipped = f"{T}/aar/{name}"
        shutil.rmtree(unzipped, ignore_errors=True)
        with zipfile.ZipFile(artifact) as z:
            z.extractall(unzipped)
        for jar in [f"{unzipped}/classes.jar"] + glob.glob(f"{unzipped}/libs/*.jar"):
            if os.path.exists(jar):
                unpack_classes(jar, dest)
        if resources:
            package = re.search(r'package="([^"]+)"', open(f"{unzipped}/AndroidManifest.xml").read()).group(1)
            res = f"{unzipped}/res"
            for newer in glob.glob(f"{res}/*-v3[0-9]*"):  # aapt v1 reads no qualifier past API 29
                shutil.rmtree(newer)
            libraries[name] = (res if os.path.isdir(res) else None, package)
    return libraries


def rewrite_for_aapt1(folders):
    """Rewrites the aapt2-only forms of the AARs' res; returns every @+id they declare."""
    files = [f for d in folders for f in glob.glob(f"{d}/**/*.xml", recursive=True)]
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    macros = dict(m for t in texts.values() for m in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
    ids = set()
    for f, text in texts.items():
        ids.update(re.findall(r"@\+id/([\w.]+)", text))
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r"<attr \1", new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
    return ids


def framework_compat(repository):
    """framework-res is API 29: a package 'android' declaring, at their real ids, the attributes and
    colours of android-all (API 35) that it lacks, for a second -I."""
    known = set(re.findall(r"android:(attr|color)/(\w+):",
                           run("aapt", "dump", "resources", FRAMEWORK, capture_output=True, text=True).stdout))
    out = f"{T}/android-compat"
    os.makedirs(f"{out}/res/values", exist_ok=True)
    values = []
    for kind in ("attr", "color"):
        constants = run("javap", "-cp", f"{repository}/{ANDROID_ALL}", "-constants", f"android.R${kind}",
                        capture_output=True, text=True).stdout
        for name, number in re.findall(r"int (\w+) = (\d+);", constants):
            if (kind, name) not in known:
                values.append(f'<attr name="{name}"/>' if kind == "attr" else f'<color name="{name}">#ff000000</color>')
                values.append(f'<public type="{kind}" name="{name}" id="{int(number):#010x}"/>')
    open(f"{out}/res/values/values.xml", "w").write("<resources>\n" + "\n".join(values) + "\n</resources>\n")
    open(f"{out}/AndroidManifest.xml", "w").write('<manifest package="android"/>\n')
    run("aapt", "package", "-f", "-x", "-M", f"{out}/AndroidManifest.xml", "-S", f"{out}/res", "-F", f"{out}/android.apk")
    return f"{out}/android.apk"


def write_library_r(packages, generated):
    """Each library reads its own <package>.R: a class per resource type whose members it inherits
    from the app's R, so every id is the one in the resource apk."""
    app_r = f"{generated}/{APP.replace('.', '/')}/R.java"
    text = open(app_r).read().replace("public static final class", "public static class")
    open(app_r, "w").write(text)
    types = re.findall(r"public static class (\w+)", text)
    for package in sorted(packages - {APP}):
        os.makedirs(f"{generated}/{package.replace('.', '/')}", exist_ok=True)
        with open(f"{generated}/{package.replace('.', '/')}/R.java", "w") as r:
            r.write(f"package {package};\npublic final class R {{\n"
                    + "".join(f"  public static class {t} extends {APP}.R.{t} {{}}\n" for t in types) + "}\n")


def main():
    repository = sys.argv[1]
    main_list, test_list = open(f"{ROOT}/tools/android-deps.txt").read().split("\ntest:\n")
    coordinates = lambda text: [l for l in text.splitlines() if l and not l.startswith("#")]
    libraries = unpack(fetch("main", coordinates(main_list)), f"{T}/classes", True)
    unpack(fetch("test", coordinates(test_list)), f"{T}/test-classes", False)

    res = [r for r, _ in libraries.values() if r]
    ids = rewrite_for_aapt1(res)
    os.makedirs(f"{T}/aar-ids/values", exist_ok=True)
    open(f"{T}/aar-ids/values/ids.xml", "w").write(
        "<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
    generated = f"{T}/generated-r"
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", f"{ROOT}/src/main/AndroidManifest.xml",
               "-S", f"{ROOT}/src/main/res"]
    for r in res + [f"{T}/aar-ids"]:
        command += ["-S", r]
    run(*command, "-A", f"{ROOT}/src/main/assets", "-I", FRAMEWORK, "-I", framework_compat(repository),
        "-J", generated, "-F", f"{T}/resources.ap_")
    write_library_r({p for _, p in libraries.values()}, generated)
    run("javac", "-nowarn", "-encoding", "UTF-8", "-d", f"{T}/classes",
        *glob.glob(f"{generated}/**/R.java", recursive=True))

    config = f"{T}/test-classes/com/android/tools"
    os.makedirs(config, exist_ok=True)
    open(f"{config}/test_config.properties", "w").write(
        f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n"
        f"android_resource_apk={T}/resources.ap_\nandroid_custom_package={APP}\n")


if __name__ == "__main__":
    main()
