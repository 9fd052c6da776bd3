#!/usr/bin/env python3
"""Merge helper: in a conflicted pom.xml, resolves conflicts that lie in the exclusion list by keeping
both sides' lines (build/exclusions.py recomputes the list afterwards). Other conflicts are left."""
import re
s = open('pom.xml').read()
def keep_both(m):
    ours, theirs = m.group(1), m.group(2)
    if all('<exclude>' in l for l in (ours + theirs).splitlines() if l.strip()):
        return ''.join(sorted(set(ours.splitlines(True)) | set(theirs.splitlines(True))))
    return m.group(0)
s = re.sub(r'<<<<<<< [^\n]*\n(.*?)=======\n(.*?)>>>>>>> [^\n]*\n', keep_both, s, flags=re.S)
open('pom.xml', 'w').write(s)
