#!/usr/bin/env python3
"""Recomputes the pom's exclusion list: compiles every source with javac, drops the first-commit
files that fail, and repeats until the rest compiles. Run after `mvn generate-sources`.
Files under stubs/ are never excluded: their errors stop it. A file added under src/main/java since the first
commit is excluded like the others when it fails (a class of the cycle that can't compile yet), with its
errors printed."""
import os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
cp = [p for p in open('target/cp.txt').read().strip().split(':') if p.endswith('.jar')] + ['target/classes']
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
original = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first], capture_output=True, text=True).stdout.split('\n'))
def sources(root):
    return [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
src = sources('src/main/java')
rest = sources('stubs/java') + sources('target/generated-sources/r')
excluded = {p for p in src if re.search(r'\.\d+\.java$', p)}
out = tempfile.mkdtemp()
# GlideApp/GlideRequests: Glide's annotation processor (the pom's annotationProcessorPaths) run on the
# @GlideModule classes alone, since javac stops before generating when other files fail
glide = [j for a in cp if '/com/github/bumptech/glide/annotations/' in a
         for j in (a.replace('/annotations/', '/compiler/').replace('annotations-', 'compiler-'), a)]
modules = [p for p in src if '@GlideModule' in open(p, encoding='utf-8').read()]
if modules and os.path.exists(glide[0]):
    os.makedirs(os.path.join(out, 'gen'))
    subprocess.run(['javac', '-nowarn', '-proc:only', '-processorpath', ':'.join(glide), '-s', os.path.join(out, 'gen'),
                    '-cp', ':'.join(cp), *modules], check=True)
    rest += sources(os.path.join(out, 'gen'))
while True:
    files = [p for p in src if p not in excluded] + rest
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-Xmaxerrs', '100000', '-d', os.path.join(out, 'c'), '-cp', ':'.join(cp),
                        '@' + os.path.join(out, 'files')], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if not bad and r.returncode != 0:
        sys.exit(r.stderr[-3000:])
    own = sorted(b for b in bad if b not in original)
    for line in r.stderr.split('\n'):
        if any(line.startswith(o) for o in own):
            print(line)
    if any(not o.startswith('src/main/java/') for o in own):
        sys.exit('stand-ins fail to compile')
    print(f'{len(files)} files, {len(bad)} failing', file=sys.stderr)
    if not bad:
        break
    excluded |= bad
pom = open('pom.xml').read()
lines = ''.join(f'            <exclude>{p[len("src/main/java/"):]}</exclude>\n' for p in sorted(excluded))
pom = re.sub(r'(<!-- EXCLUDES:[^\n]*\n)(.*?)( *<!-- END EXCLUDES)', lambda m: m.group(1) + lines + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(excluded)} of {len(src)} files excluded')
