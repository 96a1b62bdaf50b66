#!/usr/bin/env python3
# Writes the layouts that the code names (R.layout.x, the layout holders, kotlinx synthetic imports) and
# src/main/res doesn't hold: a vertical LinearLayout with the views the code binds, found through the
# synthetic properties it reads and its findViewById<Type>(id) calls. A view's class comes from the
# findViewById type, else from a project view class of the same name, else from the id's prefix.
# Layouts already in src/main/res are kept. Usage: python3 build/tools/gen-layouts.py
import os,re,collections
BASE=os.path.join(os.path.dirname(os.path.abspath(__file__)),'../..'); SRC=BASE+'/src/main/java'; LAYOUT=BASE+'/src/main/res/layout'
PREFIX={'tv':'TextView','tvni':'TextView','etv':'TextView','et':'EditText','iv':'ImageView','riv':'ImageView','rv':'androidx.recyclerview.widget.RecyclerView',
 'btn':'Button','pb':'ProgressBar','fl':'FrameLayout','cl':'androidx.constraintlayout.widget.ConstraintLayout','ll':'LinearLayout','rl':'RelativeLayout',
 'srl':'androidx.swiperefreshlayout.widget.SwipeRefreshLayout','vp':'androidx.viewpager.widget.ViewPager','tl':'com.google.android.material.tabs.TabLayout',
 'sw':'androidx.appcompat.widget.SwitchCompat','cb':'CheckBox','tb':'androidx.appcompat.widget.Toolbar','sv':'ScrollView','la':'com.airbnb.lottie.LottieAnimationView',
 'fab':'com.google.android.material.floatingactionbutton.FloatingActionButton','np':'NumberPicker','v':'View','vw':'View','rb':'RadioButton','sb':'SeekBar','rg':'RadioGroup'}
PRE_RE=re.compile(r'(?<![\w.])(?:(?:view|itemView|containerView|rootView|it|root)\.)?\b((?:'+'|'.join(sorted(PREFIX,key=len,reverse=True))+r')[A-Z]\w*)\b')
src={}; views={}
for dp,dn,fn in os.walk(SRC):
  for f in fn:
    if f.endswith(('.kt','.java')):
      p=os.path.join(dp,f); t=open(p,errors='replace').read(); src[p]=t
      m=re.search(r'^package\s+([\w.]+)',t,re.M)
      for c in re.findall(r'\bclass\s+(\w+)[^{\n]*?:\s*[\w.]*(?:View|Layout|Group|TextView|ImageView|RecyclerView)\b',t):
        views[c]=(m.group(1) if m else '')+'.'+c
uses=collections.defaultdict(dict)   # layout -> id -> type
def add(layout,i,ty):
  d=uses[layout]
  if ty or i not in d: d[i]=ty or d.get(i)
for p,t in src.items():
  names=set(re.findall(r'\b(?:R\.layout|LayoutIds|SettingsLayouts)\.(\w+)',t))
  syn=re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)(?:\.view)?\.\*',t,re.M)
  names|=set(syn)
  if not names: continue
  declared=set(re.findall(r'\b(?:val|var|fun)\s+(\w+)',t))|set(re.findall(r'[(,]\s*(\w+)\s*:',t))
  ids={}
  for ty,i in re.findall(r'findViewById<([\w.]+)>\(\s*(?:R\.id|ViewIds|SettingsIds|StatisticsViewIds)\.(\w+)',t): ids[i]=ty
  for i in re.findall(r'findViewById\(\s*(?:R\.id|ViewIds|SettingsIds|StatisticsViewIds)\.(\w+)',t): ids.setdefault(i,None)
  if syn:
    for i in PRE_RE.findall(t):
      if i not in declared and not i.endswith(('Listener','Callback','Adapter')): ids.setdefault(i,None)
  for n in names:
    uses[n]
    for i,ty in ids.items(): add(n,i,ty)
def cls(i,ty):
  if ty and ty not in ('View',): return views.get(ty,ty) if '.' not in ty else ty
  c=i[0].upper()+i[1:]
  if c in views: return views[c]
  m=re.match(r'([a-z]+)',i); return PREFIX.get(m.group(1),ty or 'View') if m else 'View'
os.makedirs(LAYOUT,exist_ok=True); n=0
for name,ids in sorted(uses.items()):
  path=f'{LAYOUT}/{name}.xml'
  if os.path.exists(path): continue
  body=''
  for i,ty in sorted(ids.items()):
    c=cls(i,ty); extra=' android:text="{}"'.format(i) if c=='Button' else ''
    body+=f'    <{c} android:id="@+id/{i}" android:layout_width="match_parent" android:layout_height="wrap_content"{extra} />\n'
  open(path,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Placeholder layout: the views that the code binds, in a column. -->\n'
    '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n'+body+'</LinearLayout>\n'); n+=1
print(n,'layouts written')
