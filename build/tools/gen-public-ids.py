#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: the resource ids that the code holds as numbers (the *Ids
classes and nanoStream's R), pinned so that aapt gives those resources the same ids. Ids of
resources the app doesn't have are left out (aapt refuses them). Run from the project root."""
import re, subprocess
TYPES = {0x07: 'drawable', 0x08: 'font', 0x0c: 'layout', 0x0d: 'menu', 0x12: 'string', 0x13: 'style'}
FILES = ['net/lanvarel/nanoStream/R.java', 'app/resources/DrawableIds.java', 'app/resources/LayoutIds.java',
         'com/brinorel/ui/DrawableIds.java', 'com/brinorel/ui/FontIds.java', 'com/brinorel/statistics/StatisticsViewIds.java',
         'com/brinorel/statistics/StatisticsDrawableIds.java', 'com/brinorel/login/DrawableIds.java']
ids = {}
for f in FILES:
    for name, value in re.findall(r'(\w+)\s*=\s*(21\d{8});', open('src/main/java/' + f).read()):
        ids[int(value)] = name
undefined = set()
while True:
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by build/tools/gen-public-ids.py: the ids that the code holds as numbers, pinned. -->',
             '<resources>']
    for value in sorted(ids):
        kind = TYPES[(value >> 16) & 0xff]
        if kind + '/' + ids[value] not in undefined:
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, ids[value], value))
    open('src/main/res/values/public.xml', 'w').write('\n'.join(lines + ['</resources>']) + '\n')
    out = subprocess.run(['bash', 'build/aapt.sh'], capture_output=True, text=True)
    missing = set(re.findall(r'Public symbol (\w+/\w+) declared here is not defined', out.stderr + out.stdout))
    if out.returncode == 0 or not missing:
        break
    undefined |= missing
print(len(lines) - 3, 'ids pinned')
