#!/usr/bin/env python3
# Writes the layouts that the code names (R.layout.x, the layout holders, kotlinx synthetic imports) and
# src/main/res doesn't hold, and keeps the placeholder ones (those with the comment below) in step with the code:
# each holds just the views that the code looks up in that layout, in a column; a list or pager takes the
# remaining height, a screen's root its whole height, any other root its content's.
# Where a file names several layouts, a view goes to the one its receiver was inflated from: a variable holding
# an inflated layout, the screen's own layout (setContentView, onCreateView) for a bare lookup, the layout just
# named for `it`/`itemView`/`view`, the file's other layouts for another receiver; a synthetic property goes to its
# synthetic layouts alike (the one named just before it, or the `with(inflate(...))` block it stands in).
# A view's class comes from the lookup's type, else from a project view class of the same name, else from the
# id's prefix; a placeholder's existing line for an id is kept as written, and an id that no file naming the layout
# looks up stays. Other layouts, and placeholders arranged by hand, are left as they are (the ids such a
# placeholder lacks are listed).
# Usage: python3 build/tools/gen-layouts.py [--check]  (--check only lists the layouts it would change)
import os,re,sys,collections
BASE=os.path.join(os.path.dirname(os.path.abspath(__file__)),'../..'); SRC=BASE+'/src/main/java'; LAYOUT=BASE+'/src/main/res/layout'
MARK='<!-- Placeholder layout: the views that the code binds, in a column. -->'
PREFIX={'tv':'TextView','tvni':'TextView','etv':'TextView','et':'EditText','iv':'ImageView','riv':'ImageView','rv':'androidx.recyclerview.widget.RecyclerView',
 'btn':'Button','pb':'ProgressBar','fl':'FrameLayout','cl':'androidx.constraintlayout.widget.ConstraintLayout','ll':'LinearLayout','rl':'RelativeLayout',
 'srl':'androidx.swiperefreshlayout.widget.SwipeRefreshLayout','vp':'androidx.viewpager.widget.ViewPager','tl':'com.google.android.material.tabs.TabLayout',
 'sw':'androidx.appcompat.widget.SwitchCompat','cb':'CheckBox','tb':'androidx.appcompat.widget.Toolbar','sv':'ScrollView','la':'com.airbnb.lottie.LottieAnimationView',
 'fab':'com.google.android.material.floatingactionbutton.FloatingActionButton','np':'NumberPicker','v':'View','vw':'View','rb':'RadioButton','sb':'SeekBar','rg':'RadioGroup','biv':'com.brinorel.ui.view.BlurImageView'}
FILL=('RecyclerView','ViewPager','SwipeRefreshLayout','ScrollView','CustomViewPager','ViewPager2')
SYN_RE=re.compile(r'(?<![\w.])(?:(\w+)\??\.)?\b((?:'+'|'.join(sorted(PREFIX,key=len,reverse=True))+r')[A-Z]\w*)\b')
LAYOUT_RE=re.compile(r'(?<![\w.])(?:R\.layout|LayoutIds|SettingsLayouts)\.(\w+)')
LOOKUP_RE=re.compile(r'(?:(\w+)\s*\??\.)?\b(?:findViewById|requireViewById|getChildView)(?:<([\w.]+)>)?\(\s*(?:R\.id|ViewIds|SettingsIds|StatisticsViewIds|ExpandableIds)\.(\w+)\s*\)(?:\s*as\??\s*([\w.]+))?')
src={}; views={}
for dp,dn,fn in os.walk(SRC):
  for f in fn:
    if f.endswith(('.kt','.java')):
      p=os.path.join(dp,f); t=open(p,errors='replace').read()
      t=re.sub(r'//[^\n]*|/\*.*?\*/',lambda m:re.sub(r'[^\n]',' ',m.group()),t,flags=re.S); src[p]=t   # comments blanked
      m=re.search(r'^package\s+([\w.]+)',t,re.M)
      for c in re.findall(r'\bclass\s+(\w+)[^{\n]*?:\s*[\w.]*(?:View|Layout|Group|TextView|ImageView|RecyclerView)\b',t):
        views[c]=(m.group(1) if m else '')+'.'+c
uses=collections.defaultdict(dict)   # layout -> id -> type
seen=collections.defaultdict(set)    # id -> layouts of the files that look it up
def add(layout,i,ty):
  d=uses[layout]
  if ty or i not in d: d[i]=ty or d.get(i)
for p,t in src.items():
  named=[(m.start(),m.group(1)) for m in LAYOUT_RE.finditer(t)]
  act=set(re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)\.\*',t,re.M))
  vw=set(re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)\.view\.\*',t,re.M))
  syn=act|vw
  names={n for _,n in named}|syn
  if not names: continue
  for n in names: uses[n]
  held={v:n for v,n in re.findall(r'\b(?:val|var)\s+(\w+)\s*(?::\s*[\w.?]+\s*)?=[^=\n]*(?:\n[^\n]*)?\binflate\(\s*(?:\w+\s*,\s*)?(?:R\.layout|LayoutIds|SettingsLayouts)\.(\w+)',t)}
  own=re.findall(r'(?:setContentView|inflater\.inflate)\(\s*(?:R\.layout|LayoutIds|SettingsLayouts)\.(\w+)',t)
  def nearest(pos,among):   # the layout named last before pos, with any named just before it (an if/else choice)
    before=[(p,n) for p,n in named if p<pos and n in among]
    return {n for p,n in before if p>=before[-1][0]-150} if before else set(among)
  def owner(recv,pos,among):
    if recv in held and held[recv] in among: return {held[recv]}
    if recv in (None,'this'): return set(own) if len(own)==1 and own[0] in among else nearest(pos,among)
    if recv in ('it','itemView','view','containerView','rootView','root'): return nearest(pos,among)
    return (set(among)-set(own)) or set(among)
  for m in LOOKUP_RE.finditer(t):
    for n in owner(m.group(1),m.start(),names): add(n,m.group(3),m.group(2) or m.group(4))
    seen[m.group(3)]|=names
  if syn:
    one={i:n for n,i in re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)\.view\.(\w+)$',t,re.M)}
    declared=set(re.findall(r'\b(?:val|var|fun)\s+(\w+)',t))|set(re.findall(r'[(,]\s*(\w+)\s*:',t))
    within=[]   # with(inflate(layout)) { ... }: bare properties there are the inflated view's
    for m in re.finditer(r'\bwith\([^{}]*?\binflate\(\s*R\.layout\.(\w+)[^{}]*?\{',t):
      d,e=1,m.end()
      while d and e<len(t): d+=(t[e]=='{')-(t[e]=='}'); e+=1
      within.append((m.end(),e,m.group(1)))
    for m in SYN_RE.finditer(t):
      r,i=m.group(1),m.group(2)
      if i in declared or i.endswith(('Listener','Callback','Adapter')) or r=='id' or (r or '').endswith('Ids'): continue
      w=[n for a,b,n in within if a<m.start()<b]
      if i in one: to={one[i]}
      elif r in (None,'this') and w and w[-1] in vw: to={w[-1]}
      elif r in (None,'this') and act: to=nearest(m.start(),act)
      elif vw: to={held[r]} if held.get(r) in vw else nearest(m.start(),vw)
      else: to=nearest(m.start(),act)
      for n in to: add(n,i,None)
      seen[i]|=names
def cls(i,ty):
  if ty and ty not in ('View',): return views.get(ty,ty) if '.' not in ty else ty
  c=i[0].upper()+i[1:]
  if c in views: return views[c]
  m=re.match(r'([a-z]+)',i); return PREFIX.get(m.group(1),ty or 'View') if m else 'View'
def word(i):   # a button's label from its id: btnTryAgain -> Try again
  w=re.sub(r'([A-Z])',r' \1',re.sub(r'^[a-z]+','',i)).strip().lower(); return w[:1].upper()+w[1:]
def line(i,ty):
  c=cls(i,ty); extra=' android:text="{}"'.format(word(i)) if c=='Button' else ''
  return f'    <{c} android:id="@+id/{i}" android:layout_width="match_parent" android:layout_height="wrap_content"{extra} />'
def arrange(l):
  tag=re.match(r'\s*<([\w.]+)',l).group(1)
  if tag.endswith(FILL): l=l.replace('android:layout_height="wrap_content"','android:layout_height="0dp" android:layout_weight="1"')
  return l
os.makedirs(LAYOUT,exist_ok=True); changed=[]
for name,ids in sorted(uses.items()):
  path=f'{LAYOUT}/{name}.xml'; old=open(path).read() if os.path.exists(path) else None
  if old is not None and MARK not in old: continue
  if old and not re.fullmatch(r'(?s)[^>]*>\n'+re.escape(MARK)+r'\n<LinearLayout[^>]*?orientation="vertical">\n(    <[\w.]+ android:id="@\+id/\w+"[^\n]*/>\n)*</LinearLayout>\n',old):
    miss=set(ids)-set(re.findall(r'android:id="@\+id/(\w+)"',old))
    if miss: print('arranged by hand, lacks',name,sorted(miss))
    continue
  kept={re.search(r'android:id="@\+id/(\w+)"',l).group(1):l for l in (old or '').splitlines() if 'android:id="@+id/' in l}
  for i in kept:
    if name not in seen[i]: ids.setdefault(i,None)   # an id no file naming this layout looks up stays as written
  body=''.join(arrange(kept.get(i,'').replace(f'android:text="{i}"',f'android:text="{word(i)}"') or line(i,ty))+'\n' for i,ty in sorted(ids.items()))
  height='match_parent' if name.startswith(('activity_','fragment_')) else 'wrap_content'   # rows and parts take their content's height
  new=('<?xml version="1.0" encoding="utf-8"?>\n'+MARK+'\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
    '    android:layout_width="match_parent"\n    android:layout_height="'+height+'"\n    android:orientation="vertical">\n'+body+'</LinearLayout>\n')
  if new!=old:
    changed.append(name)
    if '--check' not in sys.argv: open(path,'w').write(new)
print(len(changed),'layouts written:',' '.join(changed))
