// Source roots of the build.
// step=hide (before kapt): src/main/java less the files in build/excluded-sources.txt (a line '!x'
//   takes x back in) is copied to
//   target/src-main, and less the checked-in Hilt/Room generated Java files to target/src-kapt, which
//   kapt reads, so that the processors run on the hand-written code only.
// step=restore (after kapt): target/src-main is compiled instead, and each kapt output that is also
//   checked in is deleted, so the checked-in copies are the ones compiled.
def base = project.basedir
def target = new File(project.build.directory)
def java = new File(base, 'src/main/java')
def srcMain = new File(target, 'src-main')
def srcKapt = new File(target, 'src-kapt')
def generated = ~/.*_(GeneratedInjector|MembersInjector|Factory|HiltModules.*|HiltComponents|Impl)\.java$/
def roots = project.compileSourceRoots

if (step == 'hide') {
    def excluded = new File(base, 'build/excluded-sources.txt').readLines()
            .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
    def matches = { String rel, String entry -> rel == entry || (entry.endsWith('/') && rel.startsWith(entry)) }
    def isExcluded = { String rel ->   // a line '!path' brings a file of an excluded folder back in
        excluded.any { !it.startsWith('!') && matches(rel, it) } && !excluded.any { it.startsWith('!') && matches(rel, it.substring(1)) }
    }
    [srcMain, srcKapt].each { ant.delete(dir: it, quiet: true); it.mkdirs() }
    java.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = java.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (isExcluded(rel)) return
        [srcMain, srcKapt].each { dir ->
            if (dir == srcKapt && f.name ==~ generated) return
            def copy = new File(dir, rel)
            copy.parentFile.mkdirs()
            copy.bytes = f.bytes
        }
    }
    roots.remove(java.absolutePath)
    roots.add(0, srcKapt.absolutePath)
    [new File(target, 'generated-sources/r'), new File(base, 'stubs/lib')].each {
        if (it.directory && !roots.contains(it.absolutePath)) roots.add(it.absolutePath)
    }
    def serverStub = new File(base, 'stubs/server/java')
    if (serverStub.directory && !project.testCompileSourceRoots.contains(serverStub.absolutePath))
        project.addTestCompileSourceRoot(serverStub.absolutePath)
} else {
    roots.set(roots.indexOf(srcKapt.absolutePath), srcMain.absolutePath)
    new File(target, 'generated-sources').eachDirMatch(~/kapt.*/) { kaptDir ->
        kaptDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def rel = kaptDir.toPath().relativize(f.toPath()).toString()
            def parts = rel.split('/', 2)   // <source set>/<package path>
            if (parts.length == 2 && new File(srcMain, parts[1]).exists()) f.delete()
        }
    }
    // kapt's source set folders (target/generated-sources/kapt/compile) must be compile roots
    new File(target, 'generated-sources').eachDirMatch(~/kapt.*/) { kaptDir ->
        def compile = new File(kaptDir, 'compile')
        if (compile.directory && !roots.contains(compile.absolutePath)) roots.add(compile.absolutePath)
    }
}
