#!/usr/bin/env python3
# Lists the source files whose imports don't resolve (a project class missing, or a library class not on
# the classpath named by $CLASSES), with those imports. Extra source folders may be given as arguments.
import os, re, sys
ROOT=os.path.join(os.path.dirname(os.path.abspath(__file__)),'../../src/main/java')
known=set(l.strip().replace('$','.') for l in open(os.environ.get('CLASSES','/tmp/cls/all.txt')))
pkgs=set(k.rsplit('.',1)[0] for k in known)
decl={}   # fqn -> file
files=[]
for dp,dn,fn in os.walk(ROOT):
    for f in fn:
        if f.endswith(('.kt','.java')): files.append(os.path.join(dp,f))
extra_dirs=[d for d in sys.argv[1:]]
for d in extra_dirs:
    for dp,dn,fn in os.walk(d):
        for f in fn:
            if f.endswith(('.kt','.java')): files.append(os.path.join(dp,f))
src={}
for p in files:
    t=open(p,encoding='utf-8',errors='replace').read(); src[p]=t
    m=re.search(r'^\s*package\s+([\w.]+)',t,re.M); pkg=m.group(1) if m else ''
    pkgs.add(pkg)
    # top-level and nested declarations (approximate: any class/object/interface name, registered at package level and nested path)
    for m in re.finditer(r'^(\s*)(?:[\w@]+\s+)*?(?:class|interface|object|enum class|annotation class|typealias|@interface|enum)\s+(\w+)',t,re.M):
        decl[pkg+'.'+m.group(2)]=p
    stack=[]
    for m in re.finditer(r'^\s*(?:(?:public|private|protected|internal|inline|suspend|operator|infix|tailrec|external|const)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)',t,re.M):
        decl.setdefault(pkg+'.'+m.group(1),p)
# also nested: Outer.Inner -> register all class names under each outer too
names_by_file={}
for fq,p in decl.items(): names_by_file.setdefault(p,set()).add(fq.rsplit('.',1)[1])
def resolves(imp):
    if imp in known or imp in decl or imp.startswith(('java.','javax.net','javax.crypto','javax.security')): return True
    parts=imp.split('.')
    # nested class / member import: strip trailing segments
    for i in range(len(parts)-1,0,-1):
        head='.'.join(parts[:i])
        if head in known: return True
        if head in decl:
            # Outer.Inner: Inner declared somewhere in that file
            return all(seg in names_by_file.get(decl[head],()) or seg[0].islower() for seg in parts[i:])
    # top-level function/property of a library package
    if parts[-1][0].islower() or parts[-1].isupper():
        return '.'.join(parts[:-1]) in pkgs
    return False
bad={}
for p in files:
    if not p.startswith(ROOT): continue
    for m in re.finditer(r'^import\s+([\w.]+)(?:\s+as\s+\w+)?\s*;?\s*$',src[p],re.M):
        imp=m.group(1)
        if imp.endswith('.*'): continue
        if not resolves(imp): bad.setdefault(p,[]).append(imp)
for p in sorted(bad):
    print(os.path.relpath(p,ROOT)+'\t'+' '.join(bad[p]))
