// Android steps of the Maven build (phase initialize), in place of the Android Gradle plugin:
// 1. every AAR is unzipped once under target/aars; its classes.jar and libs/*.jar go on the class path;
// 2. aapt2 compiles the libraries' and the app's resources and links them into target/resources.ap_,
//    keeping the ids of the project's own R.java (stable ids), with the libraries' and the app's assets;
// 3. each library gets its R class with the linked values; Robolectric gets test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def tools = new File(target, 'tools')
def genR = new File(target, 'generated-sources/r')
aarRoot.mkdirs(); genR.mkdirs()

def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("failed: ${cmd.join(' ')}\n${out}")
    out
}

// 1. AAR classes on the class path
def onClassPath = new DefaultArtifactHandler('jar')
onClassPath.addedToClasspath = true
def artifacts = new LinkedHashSet(project.artifacts)
def libraries = []   // extracted AARs of the app (not test scope), in dependency order
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    def done = new File(dir, '.unzipped')
    if (!done.exists()) {
        ant.unzip(src: a.file, dest: dir)
        done.text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) ant.zip(destfile: classes) { fileset(dir: dir, includes: 'none') }
    a.file = classes
    a.artifactHandler = onClassPath
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def lib = new DefaultArtifact(a.groupId, "${a.artifactId}-${jar.name}", a.version, a.scope, 'jar', null, onClassPath)
        lib.file = jar
        artifacts << lib
    }
    if (a.scope != 'test') libraries << dir
}
project.artifacts = artifacts

// 2. aapt2: compile each library's res once (with <macro> resources inlined, which aapt2 10 lacks)
def aapt2 = 'aapt2'
def inlineMacros = { File res ->
    def macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.text.contains('<macro')) {
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
            f.text = f.text.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
        }
    }
    if (macros) res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.text.contains('@macro/')) {
            f.text = f.text.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name -> macros[name] }
        }
    }
}
def libZips = []
libraries.each { dir ->
    def res = new File(dir, 'res')
    if (!res.directory || !res.list()) return
    def zip = new File(dir, 'res.zip')
    if (!zip.exists()) {
        inlineMacros(res)
        run([aapt2, 'compile', '--dir', res, '-o', zip])
    }
    libZips << zip
}
def appZip = new File(target, 'app-res.zip')
appZip.delete()
run([aapt2, 'compile', '--dir', new File(base, 'src/main/res'), '-o', appZip])

// stable ids from the project's own R.java: its values stay
def valueNames = [:]   // R field name -> resource name (styles are dotted)
new File(base, 'src/main/res').eachFileRecurse { f ->
    if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml'))
        (f.text =~ /name="([^"]+)"/).each { m -> valueNames[m[1].replace('.', '_')] = m[1] }
}
def stable = new StringBuilder()
def type = null
new File(base, 'src/main/java/com/torratro/R.java').eachLine { line ->
    def c = line =~ /class (\w+)\s*(extends \w+\s*)?\{/
    if (c.find()) { type = c.group(1) in ['R', 'styleable'] ? null : c.group(1); return }
    def f = line =~ /public static final int (\w+) = (-?\d+);/
    if (type && f.find()) {
        def name = valueNames[f.group(1)] ?: f.group(1)
        stable << "com.torratro:${type}/${name} = 0x${Integer.toHexString(Integer.parseInt(f.group(2)))}\n"
    }
}
def stableIds = new File(target, 'stable-ids.txt')
stableIds.text = stable.toString()

def apk = new File(target, 'resources.ap_')
def rTxt = new File(target, 'R.txt')
def link = [aapt2, 'link', '-o', apk, '-I', new File(tools, 'android-34.jar'),
            '--manifest', new File(base, 'src/main/AndroidManifest.xml'), '--auto-add-overlay',
            '--non-final-ids', '--output-text-symbols', rTxt, '--stable-ids', stableIds,
            '--version-name', project.version, '--version-code', '1']
libZips.each { link += ['-R', it] }
libraries.each { dir -> if (new File(dir, 'assets').directory) link += ['-A', new File(dir, 'assets')] }   // e.g. libphonenumber's metadata
if (new File(base, 'src/main/assets').directory) link += ['-A', new File(base, 'src/main/assets')]   // the app's own assets
link += ['-R', appZip]
run(link)

// 3. library R classes with the linked values
def values = [:]
rTxt.eachLine { l ->
    def p = l.split(' ', 4)
    if (p.length == 4) values["${p[1]} ${p[2]}"] = p[3]
}
def rByPackage = [:].withDefault { new TreeMap() }
libraries.each { dir ->
    def symbols = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (!symbols.exists() || !manifest.exists()) return
    def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
    symbols.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length == 4 && values["${p[1]} ${p[2]}"] != null)
            rByPackage[pkg].computeIfAbsent(p[1], { new TreeMap() })[p[2]] = [p[0], values["${p[1]} ${p[2]}"]]
    }
}
rByPackage.each { pkg, types ->
    def out = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    types.each { t, fields ->
        out << "  public static final class ${t} {\n"
        fields.each { n, v -> out << "    public static ${v[0]} ${n} = ${v[0] == 'int[]' ? 'new int[] ' + v[1] : v[1]};\n" }
        out << "  }\n"
    }
    out << "}\n"
    def file = new File(genR, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = out.toString()
}

// Robolectric without the Android Gradle plugin reads this file from the test class path
def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\nandroid_custom_package=com.torratro\n"
log.info("android: ${libraries.size()} AARs, ${rByPackage.size()} library R classes, resources in ${apk}")
