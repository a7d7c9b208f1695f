#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into a generated res folder so that aapt gives
each resource the number that the given R.java holds.
Usage: pin_ids.py R.java RES_DIR OUT_RES_DIR R_OUT_DIR (made for aapt -J)"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res_dir, out_dir, r_out = sys.argv[1:5]
os.makedirs(r_out, exist_ok=True)

# numbers of the given R.java, by type
pinned, kind = {}, None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        pinned.setdefault(kind, {})[m.group(1)] = m.group(2)

# what res/ defines
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'attr': 'attr', 'bool': 'bool', 'integer': 'integer', 'drawable': 'drawable'}
defined = set()
for folder in sorted(os.listdir(res_dir)) if os.path.isdir(res_dir) else []:
    path = os.path.join(res_dir, folder)
    base = folder.split('-')[0]
    for name in sorted(os.listdir(path)):
        if base != 'values':
            defined.add((base, name.split('.')[0]))
            continue
        for el in ET.parse(os.path.join(path, name)).getroot():
            kind = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag)
            if el.tag == 'declare-styleable':
                for attr in el.findall('attr'):
                    if attr.get('name') and ':' not in attr.get('name'):
                        defined.add(('attr', attr.get('name')))
            elif kind:
                defined.add((kind, el.get('name')))

values = os.path.join(out_dir, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in pinned.get('id', {}):
        f.write(f'    <item type="id" name="{name}"/>\n')
    f.write('</resources>\n')
with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, names in pinned.items():
        for name, number in names.items():
            if kind == 'id' or (kind, name) in defined:
                f.write(f'    <public type="{kind}" name="{name}" id="{number}"/>\n')
    f.write('</resources>\n')
