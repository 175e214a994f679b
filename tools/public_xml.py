#!/usr/bin/env python3
"""Writes res/values/public.xml for aapt from the hand-kept R.java files, so the ids keep their values.
Only names that src/main/res defines are listed (aapt refuses a public name with no value).
usage: public_xml.py <src/main/res> <out res dir> R.java..."""
import os, re, sys
res, out, rfiles = sys.argv[1], sys.argv[2], sys.argv[3:]
defined = {}
for d in os.listdir(res):
    if d.startswith('values'):
        for f in os.listdir(os.path.join(res, d)):
            for t, n in re.findall(r'<(string|plurals|color|style|dimen|array|string-array)\s+name="([^"]+)"', open(os.path.join(res, d, f)).read()):
                defined[('array' if t == 'string-array' else t, n.replace('.', '_'))] = n
    else:
        for f in os.listdir(os.path.join(res, d)):
            defined[(d.split('-')[0], f.split('.')[0])] = f.split('.')[0]
entries = {}
for r in rfiles:
    src = open(r).read()
    for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', src, re.S):
        for name, val in re.findall(r'int (\w+) = (0x[0-9a-fA-F]+);', body):
            if (cls, name) in defined:
                entries[(cls, defined[(cls, name)])] = val
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (cls, name), val in sorted(entries.items(), key=lambda e: e[1]):
        f.write(f'    <public type="{cls}" name="{name}" id="{val}"/>\n')
    f.write('</resources>\n')
