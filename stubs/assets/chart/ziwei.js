/* Stand-in for the real chart engine (紫微斗数排盘): simplified rules, computed from the birth data
   that the app sends (UserInfo's JSON: sex, lunar "Y-M-D-H", leap, solar, four pillars). */
var root = this;
var GAN = '甲乙丙丁戊己庚辛壬癸', ZHI = '子丑寅卯辰巳午未申酉戌亥', HUA = '禄权科忌';
var GONG = ['命宫', '兄弟', '夫妻', '子女', '财帛', '疾厄', '迁移', '交友', '事业', '田宅', '福德', '父母'];
var JU = [['金四局', 4], ['水二局', 2], ['火六局', 6], ['土五局', 5], ['木三局', 3]];
var SHORT = {'阳': '太阳', '武': '武曲', '阴': '太阴', '同': '天同', '府': '天府', '相': '天相', '右': '右弼',
    '机': '天机', '贪': '贪狼', '梁': '天梁', '紫': '紫微', '左': '左辅', '辅': '左辅', '巨': '巨门',
    '廉': '廉贞', '破': '破军', '昌': '文昌', '曲': '文曲'};
// 年干四化（禄权科忌）；戊、庚、壬按排盘设置
var SIHUA = ['廉破武阳', '机梁紫阴', '同机昌廉', '阴同机巨', ['贪阴右机', '贪阴阳机'], '武贪梁曲',
    ['阳武阴同', '阳武同阴', '阳武府同', '阳武同相', '阳武府阴'], '巨阳曲昌', ['梁紫府武', '梁紫左武', '梁紫辅武'], '破巨阴贪'];
var CFG_OF = {4: 'wugansihua', 6: 'genggansihua', 8: 'rengansihua'};
var MING_ZHU = '贪狼巨门禄存文曲廉贞武曲破军武曲廉贞文曲禄存巨门', SHEN_ZHU = '火星天相天梁天同文昌天机';
var cfg = {wugansihua: 0, genggansihua: 0, rengansihua: 0, tianmacfg: 0, runyue: 0, miaowang: 0};
var users = {}, seq = 0;

function mod(a) { return ((a % 12) + 12) % 12; }
function report(s) { var b = root.BRIDGE && root[root.BRIDGE]; if (b) b.jsCallBack(s); }

function setSystemConfig(text) {
    var o = JSON.parse(String(text).replace(/'/g, '"'));
    for (var k in o) cfg[k] = Number(o[k]);
    report(JSON.stringify(cfg));
    return 'ok';
}

function siHuaOf(gan) {
    var s = SIHUA[gan];
    if (typeof s != 'string') s = s[cfg[CFG_OF[gan]]] || s[0];
    return [SHORT[s.charAt(0)], SHORT[s.charAt(1)], SHORT[s.charAt(2)], SHORT[s.charAt(3)]];
}

// 由命主资料排出全盘
function chart(u) {
    var l = u.lunar.split('-'), y = +l[0], m = +l[1], d = +l[2], hi = Math.floor((+l[3] + 1) / 2) % 12;
    if (u.leap && (cfg.runyue == 0 || d > 15)) m = m + 1;   // 闰月：下月，或月中以后算下月
    var yg = GAN.indexOf(u.pillars[0].charAt(0)), yz = ZHI.indexOf(u.pillars[0].charAt(1));
    var c = {u: u, y: y, m: m, hi: hi, yg: yg, yz: yz, stems: [], names: [], stars: []};
    c.ming = mod(2 + m - 1 - hi);
    c.shen = mod(2 + m - 1 + hi);
    for (var b = 0; b < 12; b++) {
        c.stems[b] = ((yg % 5) * 2 + 2 + mod(b - 2)) % 10;  // 五虎遁
        c.names[b] = GONG[mod(c.ming - b)];
        c.stars[b] = [];
    }
    var ju = JU[(Math.floor(c.stems[c.ming] / 2) + Math.floor((c.ming % 6) / 2)) % 5];  // 命宫纳音
    c.ju = ju[0];
    c.juNum = ju[1];
    var k = 0;
    while ((d + k) % c.juNum) k++;
    var z = mod(2 + (d + k) / c.juNum - 1 + (k % 2 ? -k : k)), t = mod(4 - z);
    var lu = [2, 3, 5, 6, 5, 6, 8, 9, 11, 0][yg];
    var maBase = cfg.tianmacfg == 1 ? mod(m + 1) : yz;
    var place = [['紫微', z, 1], ['天机', z - 1, 1], ['太阳', z - 3, 1], ['武曲', z - 4, 1], ['天同', z - 5, 1],
        ['廉贞', z - 8, 1], ['天府', t, 1], ['太阴', t + 1, 1], ['贪狼', t + 2, 1], ['巨门', t + 3, 1],
        ['天相', t + 4, 1], ['天梁', t + 5, 1], ['七杀', t + 6, 1], ['破军', t + 10, 1], ['文昌', 10 - hi, 0],
        ['文曲', 4 + hi, 0], ['左辅', 4 + m - 1, 0], ['右弼', 10 - m + 1, 0], ['禄存', lu, 0], ['擎羊', lu + 1, 0],
        ['陀罗', lu - 1, 0], ['天马', [2, 11, 8, 5][maBase % 4], 0]];
    var hua = siHuaOf(yg);
    c.where = {};
    for (var i = 0; i < place.length; i++) {
        var p = mod(place[i][1]), h = hua.indexOf(place[i][0]);
        c.where[place[i][0]] = p;
        c.stars[p].push({name: place[i][0], sihua: h < 0 ? '' : HUA.charAt(h), main: place[i][2]});
    }
    c.yang = yg % 2 == 0;
    c.forward = c.yang == (u.sex != '女');
    return c;
}

function args(s) { return String(s).split(','); }
function saveUserInfo(text) { var tok = 'tok' + (++seq); users[tok] = chart(JSON.parse(text)); return tok; }

function getUserInfo(s) {
    var c = users[args(s)[0]], u = c.u;
    return {gender: u.sex, genderDescriptor: c.yang ? '阳' : '阴', bazi: u.bazi, birthday: u.solar,
        lunarBirthday: u.lunar, zodiac: '鼠牛虎兔龙蛇马羊猴鸡狗猪'.charAt(c.yz), mingJu: c.ju,
        mingZhu: MING_ZHU.substr(c.ming * 2, 2), shenZhu: SHEN_ZHU.substr((c.yz % 6) * 2, 2)};
}

// 各宫大限岁数；current：year 那年（虚岁）所在的大限
function daXian(c, year) {
    var r = [], age = year - c.y + 1;
    for (var b = 0; b < 12; b++) {
        var start = c.juNum + 10 * (c.forward ? mod(b - c.ming) : mod(c.ming - b));
        r.push({dizhi: ZHI.charAt(b), start: start, end: start + 9, current: age >= start && age <= start + 9});
    }
    return r;
}

// 宫干四化飞入之宫
function flyFrom(c, b) {
    var hua = siHuaOf(c.stems[b]), r = [];
    for (var i = 0; i < 4; i++) {
        var to = c.where[hua[i]];
        r.push({star: hua[i], sihua: HUA.charAt(i), dizhi: ZHI.charAt(to), gongwei: c.names[to]});
    }
    return r;
}

// 4x4 格：外圈按地支，中间一格为 center
var CELL = [[2, 3], [1, 3], [0, 3], [0, 2], [0, 1], [0, 0], [1, 0], [2, 0], [3, 0], [3, 1], [3, 2], [3, 3]];
function gridHtml(cells, center) {
    var at = {}, h = '<table class="pan">';
    for (var b = 0; b < 12; b++) at[CELL[b][0] + ',' + CELL[b][1]] = cells[b];
    for (var r = 0; r < 4; r++) {
        h += '<tr>';
        for (var col = 0; col < 4; col++) {
            if (r == 1 && col == 1) h += '<td colspan="2" rowspan="2" class="center">' + center + '</td>';
            else if (!(r >= 1 && r <= 2 && col >= 1 && col <= 2)) h += at[col + ',' + r];
        }
        h += '</tr>';
    }
    return h + '</table>';
}
function starsHtml(list) {
    var h = '';
    for (var i = 0; i < list.length; i++) {
        var s = list[i];
        h += '<span class="' + (s.main ? 'main' : 'minor') + '">' + s.name + (s.sihua ? '<b>' + s.sihua + '</b>' : '') + '</span> ';
    }
    return h;
}
function infoHtml(c) {
    var u = c.u;
    return '<p>' + u.name + ' ' + u.sex + '</p><p>阳历 ' + u.solar + '</p><p>阴历 ' + u.lunar + '</p><p>' +
        u.bazi + '</p><p>' + c.ju + '</p>';
}
