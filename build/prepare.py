#!/usr/bin/env python3
"""Readies what Maven can't: fetches the AARs that pom.xml lists, puts each one's classes.jar
beside it in the local repository as a jar (so the POMs resolve), and runs Debian's aapt over
src/main/res and the libraries' res/ to make R (compiled into <build dir>/r/r.jar) and the
resource apk that Robolectric reads through test_config.properties.
Usage: prepare.py [build dir, default target]"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.abspath(os.path.join(ROOT, sys.argv[1] if len(sys.argv) > 1 else 'target'))
M2 = os.path.expanduser('~/.m2/repository')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# the AARs: pom.xml's dependencies from its "AARs" comment to its "R of the app" comment
POM = open(os.path.join(ROOT, 'pom.xml')).read()
coords = re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version>',
                    POM[POM.index('<!-- AARs'):POM.index('<!-- R of the app')])


def base(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def fetch():
    missing = [c for c in coords if not os.path.exists(base(*c) + '.aar')]
    if not missing:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   '</exclusion></exclusions></dependency>' for g, a, v in missing)
    work = os.path.join(OUT, 'aars')
    os.makedirs(work, exist_ok=True)
    with open(os.path.join(work, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><packaging>pom</packaging>'
                f'<dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(work, 'pom.xml'), 'dependency:resolve'], check=True)


def rewrite(path, layout):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                 lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
    if layout:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def unpack():
    """classes.jar into the local repository; res/ of each library."""
    libs = []
    for g, a, v in sorted(coords):
        jar = base(g, a, v) + '.jar'
        if not os.path.exists(jar):
            with zipfile.ZipFile(base(g, a, v) + '.aar') as z:
                if 'classes.jar' in z.namelist():
                    with open(jar, 'wb') as f:
                        f.write(z.read('classes.jar'))
        dest = os.path.join(OUT, 'aar-res', f'{a}-{v}')
        if not os.path.isdir(dest):
            with zipfile.ZipFile(base(g, a, v) + '.aar') as z:
                z.extractall(dest, [n for n in z.namelist() if n.startswith('res/') or n == 'AndroidManifest.xml'])
            for path in glob.glob(os.path.join(dest, 'res', '*', '*.xml')):
                rewrite(path, os.path.basename(os.path.dirname(path)).startswith('layout'))
        res = os.path.join(dest, 'res')
        if os.path.isdir(res) and os.listdir(res):
            package = re.search(r'package="([^"]+)"', open(os.path.join(dest, 'AndroidManifest.xml')).read()).group(1)
            libs.append((res, package))
    return libs


def resources(libs):
    gen = os.path.join(OUT, 'r', 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-S', os.path.join(ROOT, 'src/main/res')]
    for res, _ in libs:
        cmd += ['-S', res]
    cmd += ['--extra-packages', ':'.join(sorted({p for _, p in libs})), '-I', FRAMEWORK,
            '-F', os.path.join(OUT, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    sources = sorted(glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True))
    digest = hashlib.sha256(b''.join(open(s, 'rb').read() for s in sources)).hexdigest()
    jar, stamp = os.path.join(OUT, 'r', 'r.jar'), os.path.join(OUT, 'r', 'r.sha')
    if not (os.path.exists(jar) and os.path.exists(stamp) and open(stamp).read() == digest):
        classes = os.path.join(OUT, 'r', 'classes')
        shutil.rmtree(classes, ignore_errors=True)
        subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + sources, check=True)
        subprocess.run(['jar', 'cf', jar, '-C', classes, '.'], check=True)
        with open(stamp, 'w') as f:
            f.write(digest)
    package = re.search(r'package="([^"]+)"', open(os.path.join(ROOT, 'src/main/AndroidManifest.xml')).read()).group(1)
    config = os.path.join(OUT, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f"android_resource_apk={os.path.join(OUT, 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n"
                f"android_custom_package={package}\n")


if __name__ == '__main__':
    fetch()
    resources(unpack())
