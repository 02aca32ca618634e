#!/usr/bin/env python3
"""Dev-time helper: warms ~/.m2 for resolve.py in batches, one Maven run per round instead of one per
file. Each round runs resolve.py's walk without fetching, collects the .module/.pom files it lacks,
and has Maven download them all at once through a throw-away pom; what Maven cannot find is marked
.missing as resolve.py does. Usage: prefetch.py <resolve.py arguments>; then run resolve.py itself."""
import os, re, subprocess, sys, tempfile
import resolve

misses = set()


def dry_fetch(g, a, v, ext):
    p = resolve.path(g, a, v, ext)
    if os.path.exists(p):
        return p
    if not os.path.exists(p + '.missing'):
        misses.add((g, a, v, ext))
    return None


def download(items):
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{e}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v, e in sorted(items))
    d = tempfile.mkdtemp()
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                f'<version>1</version><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', 'dependency:resolve'], cwd=d, capture_output=True, text=True)
    return r.stdout + r.stderr


def main(args):
    for s in [x for x in args if x.startswith('force=')]:
        k, v = s[6:].rsplit('=', 1)
        resolve.FORCE[tuple(k.split(':')) if ':' in k else k] = v
    roots = [tuple(s.split(':')[:3]) for s in args if not s.startswith('force=')]
    resolve.fetch = dry_fetch
    for rnd in range(40):
        misses.clear()
        resolve._pom_cache.clear(); resolve._meta_cache.clear()
        stderr = sys.stderr; sys.stderr = open(os.devnull, 'w')
        try:
            resolve.resolve(roots)
        finally:
            sys.stderr = stderr
        if not misses:
            print(f'prefetch: complete after {rnd} rounds', file=sys.stderr)
            return
        todo = set(misses)
        print(f'prefetch: round {rnd}: {len(todo)} files', file=sys.stderr)
        for _ in range(3):
            download(todo)
            todo = {m for m in todo if not os.path.exists(resolve.path(*m))}
            if len(todo) <= 1 or len(todo) == len(misses):
                break
        for m in todo:  # one at a time, as resolve.py would, to tell a missing file from a failed batch
            if not os.path.exists(resolve.path(*m)):
                download([m])
            if not os.path.exists(resolve.path(*m)):
                p = resolve.path(*m)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                open(p + '.missing', 'w').close()


if __name__ == '__main__':
    main(sys.argv[1:])
