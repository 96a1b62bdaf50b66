# repoint-import.py NAME TARGET_FQN: points every import of a class NAME that is declared nowhere at TARGET_FQN
import os,re,sys
ROOT=os.path.join(os.path.dirname(os.path.abspath(__file__)),'../../src/main/java')
name,target=sys.argv[1],sys.argv[2]
n=0
import subprocess
declared=set()
for dp,dn,fn in os.walk(ROOT):
  for f in fn:
    if f.endswith(('.kt','.java')):
      s=open(os.path.join(dp,f)).read(); m=re.search(r'^\s*package\s+([\w.]+)',s,re.M)
      if m and re.search(r'(class|interface|object)\s+'+name+r'\b',s): declared.add(m.group(1)+'.'+name)
for dp,dn,fn in os.walk(ROOT):
  for f in fn:
    if not f.endswith(('.kt','.java')): continue
    p=os.path.join(dp,f); t=open(p).read()
    t2=re.sub(r'^import\s+(com\.brinorel\.[\w.]+)\.'+name+r'(\s+as\s+\w+)?(;?)[ \t]*$',lambda m: m.group(0) if m.group(1)+'.'+name==target or m.group(1)+'.'+name in declared else f'import {target}{m.group(2) or ""}{m.group(3)}',t,flags=re.M)
    if t2!=t: open(p,'w').write(t2); n+=1
print(name,n,'files')
