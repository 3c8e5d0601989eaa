#!/usr/bin/env python3
"""Writes the sample dictionary asset src/main/assets/obb_type_main.22.obb (ev/ve .db .dat .map).
Blobs are stored so that WordListDecoder's table, used as it stands, maps each stored byte to the
intended one; a byte the table cannot produce is an error. Run from the project root."""
import re, sqlite3, struct, tempfile, os, unicodedata, zipfile

src = open('src/main/java/app/dictionary/WordListDecoder.java').read()
table = [int(x) & 0xff for x in re.findall(r'-?\d+', src.split('substitutionTable = {')[1].split('};')[0])][:256]
store = {}
for x, b in enumerate(table):
    store.setdefault(b, x)

R, L = '\x01', '\x02'
EV = {
    'a': 'aə' + R + 'dla', 'bring': 'dmang', 'buy': 'dmua', 'Canada': 'dCanada',
    'chicken': 'bn.' + R + 'dgà', 'cloud': 'dmây', 'colour': 'dmàu', 'or': 'dhay', 'crab': 'dcua', 'dad': 'adæd' + R + 'dcha',
    'day': 'bn.' + R + 'dngày' + R + 'gban ngày', 'days': '\x03day', 'daytime': 'dban ngày; ' + L + 'day' + L,
    'dog': 'adɔg' + R + 'bn.' + R + 'dchó' + R + 'hchó nhà' + R + 'cchuyên ngành' + R + 'dchó đàn',
    'fast': 'dnhanh', 'fly': 'dbay', 'good': 'dhay', 'hall': 'ahɔl' + R + 'bn.' + R + 'dhành lang',
    'hallway': 'dhành lang', 'have': 'dcó', 'house': 'dnhà', 'hurry': 'dnhanh', 'hurry up': 'dnhanh lên',
    'leg': 'dchân', 'lemon': 'dchanh', 'night': 'dđêm', 'onion': 'dhành', 'orange': 'dcam', 'people': 'ddân',
    'rope': 'ddây', 'sour': 'dchua', 'strawberry': 'ddâu', 'stupid': 'dngu', 'table': 'dbàn', 'tree': 'dcây',
    'where': 'dđâu',
}
VE = {
    'a': 'dah', 'ban nhạc': 'dband', 'ban ngày': 'dday', 'banh': '\x03bóng', 'bàn tay': 'dhand', 'bóng': 'dball',
    'bóng đèn': 'dbulb', 'bùn': 'dmud', 'bữa trưa': 'dlunch', 'buồn tẻ': 'ddull', 'bình tĩnh': 'dcalm',
    'cừu non': 'dlamb', 'đàn ông': 'dman', 'gọi': 'dcall', 'hội trường': 'dhall', 'kẹo': 'dcandy', 'mứt': 'djam',
    'ngày': 'bn.' + R + 'dday' + R + 'h' + L + 'ban ngày' + L, 'phổi': 'dlung', 'súng': 'dgun', 'treo': 'dhang',
    'túi': 'dbag', 'túi xách': 'dhandbag',
}

def key(word):
    return ''.join(c for c in unicodedata.normalize('NFD', word.lower().replace('đ', 'd'))
                   if not unicodedata.combining(c)).encode('ascii')

def cell(k):
    if not (97 <= k[0] <= 122):
        return None
    return (k[0] - 97, k[1] - 96 if len(k) > 1 and 97 <= k[1] <= 122 else 0)

def build(name, entries, out):
    db = os.path.join(tmp, name + '.db')
    con = sqlite3.connect(db)
    con.execute('CREATE TABLE dictionary (word TEXT NOT NULL PRIMARY KEY, data BLOB)')
    for w, text in entries.items():
        con.execute('INSERT INTO dictionary VALUES (?, ?)', (w, bytes(store[b] for b in text.encode())))  # KeyError: a byte the table cannot produce
    con.commit(); con.close()
    out.write(db, name + '.db')
    words = sorted(entries, key=lambda w: (cell(key(w)) or (-1, -1), key(w)))
    dat, ends, missing = bytearray(), [[-1] * 27 for _ in range(26)], 0
    for w in words:
        k = key(w)
        dat += k + w.encode() + bytes([len(k), 0])
        c = cell(k)
        if c is None:
            missing = len(dat)
        else:
            ends[c[0]][c[1]] = len(dat)
    out.writestr(name + '.dat', bytes(dat))
    ints = struct.pack('>703i', missing, *[v for row in ends for v in row])
    out.writestr(name + '.map', b'\xac\xed\x00\x05\x7a' + struct.pack('>i', len(ints)) + ints)

tmp = tempfile.mkdtemp()
with zipfile.ZipFile('src/main/assets/obb_type_main.22.obb', 'w', zipfile.ZIP_DEFLATED) as z:
    build('ev', EV, z)
    build('ve', VE, z)
