# Writes the value resources (ids, strings, colours, dimens) and placeholder drawables that the code names
# and that neither src/main/res nor the libraries define; entries already in src/main/res are kept.
import os,re,zlib,struct,hashlib,collections
BASE=os.path.join(os.path.dirname(os.path.abspath(__file__)),'../..'); SRC=BASE+'/src/main/java'; RES=BASE+'/src/main/res'
refs=collections.defaultdict(set)
holders={'ViewIds':'id','ColorRes':'color','SettingsIds':'id','StatisticsViewIds':'id','Strings':'string','SettingsStrings':'string','StatisticsStringIds':'string','ColorIds':'color','DimenIds':'dimen','StyleIds':'style','SettingsLayouts':'layout','LayoutIds':'layout','ExpandableIds':'id','SettingsDimens':'dimen','SettingsDrawables':'drawable','SettingsStyles':'style'}
for dp,dn,fn in os.walk(SRC):
  for f in fn:
    if not f.endswith(('.kt','.java')): continue
    t=open(os.path.join(dp,f)).read()
    for ty,n in re.findall(r'\bR\.(string|id|color|dimen|drawable|style)\.([A-Za-z0-9_]+)',t): refs[ty].add(n)
    for h,n in re.findall(r'\b('+'|'.join(holders)+r')\.([A-Za-z0-9_]+)',t):
      if not n[0].isupper() or holders[h] in ('style',): refs[holders[h]].add(n)
# names the libraries already define are not redeclared
lib=set()
for d in os.listdir(BASE+'/libs/target/aar'):
  v=f'{BASE}/libs/target/aar/{d}/res/values/values.xml'
  if os.path.exists(v):
    for ty,n in re.findall(r'<(?:item type="(\w+)"|(?:\w+)) name="([^"]+)"',open(v).read()): pass
    for m in re.finditer(r'<(string|color|dimen|style|item)\s+(?:type="(\w+)"\s+)?name="([^"]+)"',open(v).read()):
      lib.add((m.group(2) or m.group(1), m.group(3)))
  dd=f'{BASE}/libs/target/aar/{d}/res/drawable'
  if os.path.isdir(dd):
    for x in os.listdir(dd): lib.add(('drawable',x.split('.')[0]))
def text(n):
  w=n.replace('_',' ').strip(); return (w[:1].upper()+w[1:]).replace("'","\\'").replace('@','\\@').replace('?','\\?')
def color(n):
  known={'white':'#FFFFFFFF','white_max':'#FFFFFFFF','full_black':'#FF000000','transparent':'#00000000','white_24':'#3DFFFFFF','black_63':'#A1000000'}
  if n in known: return known[n]
  h=hashlib.md5(n.encode()).hexdigest(); return '#FF'+h[:6].upper()
os.makedirs(RES+'/values',exist_ok=True)
def write(name,body):
  path=f'{RES}/values/{name}.xml'
  old=open(path).read() if os.path.exists(path) else ''
  have=dict(re.findall(r'(    <[^>]* name="([^"]+)"[^\n]*\n)',old)) if False else {m.group(2):m.group(1) for m in re.finditer(r'(    <[^>]* name="([^"]+)"[^\n]*\n)',old)}
  new={m.group(2):m.group(1) for m in re.finditer(r'(    <[^>]* name="([^"]+)"[^\n]*\n)',body)}
  new.update(have)
  open(path,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join(new[k] for k in sorted(new))+'</resources>\n')
write('ids',''.join(f'    <item type="id" name="{n}" />\n' for n in sorted(refs['id']) if ('id',n) not in lib))
write('colors',''.join(f'    <color name="{n}">{color(n)}</color>\n' for n in sorted(refs['color']) if ('color',n) not in lib))
def dim(n):
  m=re.search(r'(\d+)pt$',n); return f'{m.group(1)}dp' if m else '16dp'
write('dimens',''.join(f'    <dimen name="{n}">{dim(n)}</dimen>\n' for n in sorted(refs['dimen']) if ('dimen',n) not in lib))
old=set(re.findall(r'name="([^"]+)"',open(RES+'/values/strings.xml').read())) if os.path.exists(RES+'/values/strings.xml') else set()
write('strings','    <string name="app_name">Model Center</string>\n'+''.join(f'    <string name="{n}">{text(n)}</string>\n' for n in sorted(refs['string']) if n!='app_name' and ('string',n) not in lib))
# placeholder art: one small solid PNG each
def png(path,rgb):
  w=h=24; raw=b''.join(b'\x00'+bytes(rgb)*w for _ in range(h))
  def chunk(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
  open(path,'wb').write(b'\x89PNG\r\n\x1a\n'+chunk(b'IHDR',struct.pack('>IIBBBBB',w,h,8,2,0,0,0))+chunk(b'IDAT',zlib.compress(raw))+chunk(b'IEND',b''))
os.makedirs(RES+'/drawable',exist_ok=True)
for n in sorted(refs['drawable']):
  if ('drawable',n) in lib: continue
  h=hashlib.md5(n.encode()).digest(); png(f'{RES}/drawable/{n}.png',(h[0],h[1],h[2]))
print({k:len(v) for k,v in refs.items()})
