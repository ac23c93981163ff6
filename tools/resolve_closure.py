#!/usr/bin/env python3
"""Compute the Gradle-like transitive closure of Android (AAR) dependencies from their POMs and
print explicit Maven <dependency> entries (each with a *:* exclusion), because Maven itself cannot
resolve androidx POMs transitively (strict [x] ranges, AARs declared as jars, KMP root modules).
Usage: resolve_closure.py roots.txt out-dir
roots.txt lines: main|test group:artifact:version[:aar|jar]   ;  force group:artifact:version  (pins)
Writes out-dir/main-deps.xml and out-dir/test-deps.xml (fragments) and closure.txt."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
SKIP = {'androidx.room:room-ktx',  # merged into room-runtime at 2.7, not served there
        'org.jetbrains.kotlin:kotlin-stdlib-common', 'org.jetbrains.kotlin:kotlin-test-common',
        'org.jetbrains.kotlin:kotlin-test-annotations-common'}
roots, forced = [], {}
for line in open(sys.argv[1]):
    line = line.split('#')[0].split()
    if not line: continue
    kind, coord = line
    p = coord.split(':')
    if kind == 'force': forced[p[0] + ':' + p[1]] = p[2]
    else: roots.append((kind, p[0] + ':' + p[1], p[2]))
out = sys.argv[2]; os.makedirs(out, exist_ok=True)

def pom_path(ga, v):
    g, a = ga.split(':')
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def fetch(gavs):
    """Download POMs in one Maven run (dependencies of type pom, nothing transitive)."""
    d = os.path.join(out, 'fetch'); os.makedirs(d, exist_ok=True)
    deps = ''.join(f"<dependency><groupId>{ga.split(':')[0]}</groupId><artifactId>{ga.split(':')[1]}</artifactId>"
                   f"<version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId>"
                   f"<artifactId>*</artifactId></exclusion></exclusions></dependency>\n" for ga, v in sorted(gavs))
    open(f'{d}/pom.xml', 'w').write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>x</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>""")
    r = subprocess.run(['mvn', '-q', '-B', '-U', '-f', f'{d}/pom.xml', 'dependency:resolve'], capture_output=True, text=True)
    if r.returncode: print(r.stdout[-3000:], file=sys.stderr)

def txt(e, tag):
    x = e.find(NS + tag); return x.text.strip() if x is not None and x.text else None

cache = {}
constraints = {}
def info(ga, v):
    """(packaging, [(ga, version, scope, optional)]) of one POM; follows <parent> for versions/properties."""
    if (ga, v) in cache: return cache[(ga, v)]
    root = ET.parse(pom_path(ga, v)).getroot()
    props = {'project.version': v}
    pr = root.find(NS + 'properties')
    if pr is not None:
        for c in pr: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    managed = {}
    par = root.find(NS + 'parent')
    if par is not None:
        pga, pv = txt(par, 'groupId') + ':' + txt(par, 'artifactId'), txt(par, 'version')
        if not os.path.exists(pom_path(pga, pv)): fetch([(pga, pv)])
        _, _, pprops, pman = info_raw(pga, pv)
        props = {**pprops, **props}; managed.update(pman)
    dm = root.find(NS + 'dependencyManagement/' + NS + 'dependencies')
    if dm is not None:
        for d in dm: managed[txt(d, 'groupId') + ':' + txt(d, 'artifactId')] = txt(d, 'version')
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        dga = sub(txt(d, 'groupId')) + ':' + sub(txt(d, 'artifactId'))
        dv = sub(txt(d, 'version')) or sub(managed.get(dga))
        deps.append((dga, dv, txt(d, 'scope') or 'compile', txt(d, 'optional') == 'true', txt(d, 'type') or 'jar'))
    own = {}
    if dm is not None and ga.startswith('androidx.'):
        for d in dm: own[txt(d, 'groupId') + ':' + txt(d, 'artifactId')] = sub(txt(d, 'version'))
    constraints[(ga, v)] = own
    res = (txt(root, 'packaging') or 'jar', deps, props, {k: sub(x) for k, x in managed.items()})
    cache[(ga, v)] = res
    return res
def info_raw(ga, v): return info(ga, v)

def vkey(v):
    v = re.sub(r'[\[\]()]', '', v).split(',')[0]
    return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]
def clean(v): return re.sub(r'[\[\]()]', '', v).split(',')[0]
def newer(a, b):
    try: return vkey(a) > vkey(b)
    except TypeError: return str(a) > str(b)

selected = {ga: v for _, ga, v in roots}
unavailable = set()
while True:
    # one traversal with the current selection; fetch missing POMs in batches
    requested, reach, edges_kind = {}, {}, {}
    todo = [(ga, kind) for kind, ga, _ in roots]
    seen, missing, unresolved, cons = set(), set(), set(), {}
    while todo:
        ga, kind = todo.pop()
        if (ga, kind) in seen: continue
        seen.add((ga, kind))
        v = forced.get(ga, selected[ga])
        if (ga, v) in unavailable: unresolved.add((ga, v)); continue
        if not os.path.exists(pom_path(ga, v)): missing.add((ga, v)); continue
        pkg, deps, _, _ = info(ga, v)
        reach.setdefault(ga, set()).add(kind)
        for cga, cv in constraints.get((ga, v), {}).items():
            if cv and (cga not in cons or newer(clean(cv), cons[cga])): cons[cga] = clean(cv)
        for dga, dv, scope, opt, typ in deps:
            if opt or scope not in ('compile', 'runtime') or dga in SKIP or not dv: continue
            dv = clean(dv)
            if dga not in requested or newer(dv, requested[dga]): requested[dga] = dv
            if dga not in selected or newer(dv, selected[dga]): selected[dga] = dv
            todo.append((dga, kind))
    bumped = False
    for cga, cv in cons.items():
        if cga in reach and cga not in forced and newer(cv, selected[cga]) and (cga, cv) not in unavailable:
            selected[cga] = cv; bumped = True
    # a KMP root g:a and its platform artifact g:a-android / g:a-jvm are one module for Gradle
    for ga in list(selected):
        for suf in ('-android', '-jvm'):
            pga = ga + suf
            if pga in selected and selected[pga] != selected[ga] and ga not in forced:
                hi = selected[pga] if newer(selected[pga], selected[ga]) else selected[ga]
                if selected[ga] != hi: selected[ga] = hi; bumped = True
                if selected[pga] != hi and pga not in forced: selected[pga] = hi; bumped = True
    if missing:
        print(f'fetching {len(missing)} POMs', file=sys.stderr); fetch(missing)
        still = [m for m in missing if not os.path.exists(pom_path(*m))]
        unavailable.update(still)
        continue
    if bumped: continue
    break
bad = sorted((ga, v) for ga, v in unresolved if forced.get(ga, selected[ga]) == v)
if bad: sys.exit(f'selected versions not served (add a force line): {sorted(bad)}')

def kmp_root(ga, v, deps):
    a = ga.split(':')[1]; g = ga.split(':')[0]
    return any(d[0] in (f'{g}:{a}-android', f'{g}:{a}-jvm') for d in deps)

lines = {'main': [], 'test': []}
closure = []
for ga in sorted(reach):
    v = forced.get(ga, selected[ga])
    pkg, deps, _, _ = info(ga, v)
    if kmp_root(ga, v, deps) or pkg == 'pom': continue
    typ = 'aar' if pkg == 'aar' else 'jar'
    kind = 'main' if 'main' in reach[ga] else 'test'
    closure.append(f'{kind} {ga}:{v}:{typ}')
    g, a = ga.split(':')
    lines[kind].append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       + ('<type>aar</type>' if typ == 'aar' else '')
                       + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
for k in lines: open(f'{out}/{k}-deps.xml', 'w').write('\n'.join(lines[k]) + '\n')
open(f'{out}/closure.txt', 'w').write('\n'.join(closure) + '\n')
print('\n'.join(closure))
