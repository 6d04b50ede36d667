/*
 * Part of the STAND-IN for the app's backend (BackendServer): the small data set it serves.
 */
package com.raldavan.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see BackendServer): the small data set it ships.
 * Categories, magazines with their issues (two years each), the catalogue sections of each
 * magazine, the buy packages and the QR strings it recognises. Field names of the nested classes
 * are the JSON keys the app reads.
 */
final class BackendData {

    /** One bookstore category ({category, name}); category 0 lists every magazine. */
    static final class Category {
        int category;
        String name;

        Category(int category, String name) {
            this.category = category;
            this.name = name;
        }
    }

    /** One issue as the app reads it (ClassContextItem). */
    static final class Issue {
        int magazineid;
        String magazinename;
        int issueid;
        String issuename;
        String path;
        int count;
        int start;
        int toll;
        int price0;
        int price1;
        String guid;
        transient int year;
        transient int category;
    }

    /** One buy package (Buypackage). */
    static final class Buypackage {
        int packageid;
        String name;
        String packagesign;
        String packageinfo;
        int ordertype;
        int duration;   // days of reading right
        int quantity;
        int fee;        // cents
        int fee_md;
        int fee_cny;
        int fee_usd;

        Buypackage(int packageid, String name, String info, int ordertype, int duration, int quantity, int fee) {
            this.packageid = packageid;
            this.name = name;
            this.packagesign = "P" + packageid;
            this.packageinfo = info;
            this.ordertype = ordertype;
            this.duration = duration;
            this.quantity = quantity;
            this.fee = fee;
            this.fee_md = fee;
            this.fee_cny = fee;
            this.fee_usd = fee / 6;
        }
    }

    /** The path part of every page and cover URL under the page server. */
    static final String PATH = "S/a";

    /** Package id used for red-packet exchanges (bonus settings "servicepackage"). */
    static final int SERVICE_PACKAGE = 4;

    final List<Category> categories = new ArrayList<>();
    /** All issues, newest first within each magazine. */
    final List<Issue> issues = new ArrayList<>();
    final Map<Integer, String[]> sections = new LinkedHashMap<>();
    final List<Buypackage> packages = new ArrayList<>();
    final Map<String, int[]> qrcodes = new LinkedHashMap<>();

    BackendData() {
        categories.add(new Category(0, "推荐"));
        categories.add(new Category(1, "时尚"));
        categories.add(new Category(2, "科技"));
        categories.add(new Category(3, "生活"));

        magazine(101, "城市风尚", 1, "封面故事", "潮流", "人物", "街拍");
        magazine(102, "都市丽人", 1, "卷首语", "美妆", "服饰", "情感");
        magazine(201, "科技前沿", 2, "焦点", "新知", "评测", "访谈");
        magazine(202, "数码世界", 2, "新品", "横评", "技巧", "问答");
        magazine(301, "美食生活", 3, "本期推荐", "家常菜", "烘焙", "探店");
        magazine(302, "旅行家", 3, "目的地", "攻略", "摄影", "手记");

        packages.add(new Buypackage(1, "单本", "单本杂志一年", 1, 365, 1, 600));
        packages.add(new Buypackage(2, "三本套餐", "任选三本杂志一年", 1, 365, 3, 1500));
        packages.add(new Buypackage(3, "全库畅读", "全部杂志畅读一年", 3, 365, 1, 9900));
        packages.add(new Buypackage(SERVICE_PACKAGE, "红包兑换", "红包兑换杂志一年", 2, 365, 1, 0));

        qrcodes.put("RALDAVAN-MAG-101", new int[]{101});
        qrcodes.put("RALDAVAN-MAG-201", new int[]{201});
        qrcodes.put("RALDAVAN-SET-LIFE", new int[]{301, 302});
    }

    /** Four issues per magazine: numbers 1 and 2 of 2025 and 2026, newest first. */
    private void magazine(int id, String name, int category, String... sectionTitles) {
        sections.put(id, sectionTitles);
        int[][] yearNumbers = {{2026, 2}, {2026, 1}, {2025, 2}, {2025, 1}};
        for (int[] yn : yearNumbers) {
            Issue issue = new Issue();
            issue.magazineid = id;
            issue.magazinename = name;
            issue.issueid = id * 10000 + (yn[0] % 100) * 100 + yn[1];
            issue.issuename = yn[0] + "年第" + yn[1] + "期";
            issue.path = PATH;
            issue.count = 8 + (id + yn[1]) % 5;
            issue.start = 2;
            issue.toll = 3;
            issue.price0 = 600;
            issue.price1 = 500;
            issue.guid = "m" + id + "-i" + issue.issueid;
            issue.year = yn[0];
            issue.category = category;
            issues.add(issue);
        }
    }

    /** Issues of one magazine, newest first; empty for an unknown magazine. */
    List<Issue> issuesOf(int magazineId) {
        List<Issue> result = new ArrayList<>();
        for (Issue issue : issues) {
            if (issue.magazineid == magazineId) {
                result.add(issue);
            }
        }
        return result;
    }

    Issue latest(int magazineId) {
        List<Issue> list = issuesOf(magazineId);
        return list.isEmpty() ? null : list.get(0);
    }

    Issue issue(int magazineId, int issueId) {
        for (Issue issue : issues) {
            if (issue.magazineid == magazineId && issue.issueid == issueId) {
                return issue;
            }
        }
        return null;
    }

    /** The latest issue of every magazine in a category (0 = all), in data order. */
    List<Issue> latestIssues(int category) {
        List<Issue> result = new ArrayList<>();
        for (int magazineId : sections.keySet()) {
            Issue issue = latest(magazineId);
            if (category == 0 || issue.category == category) {
                result.add(issue);
            }
        }
        return result;
    }

    Buypackage buypackage(int packageId) {
        for (Buypackage p : packages) {
            if (p.packageid == packageId) {
                return p;
            }
        }
        return null;
    }

    /** The catalogue of an issue: each section title (level 1) with one article (level 2). */
    List<Map<String, Object>> catalog(Issue issue) {
        String[] titles = sections.get(issue.magazineid);
        int contentPages = issue.count - issue.start + 1;
        int step = Math.max(1, contentPages / titles.length);
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            int page = 1 + i * step;
            if (page > contentPages) {
                break;
            }
            result.add(catalogItem(1, page, titles[i]));
            result.add(catalogItem(2, Math.min(page + 1, contentPages), titles[i] + " · " + issue.issuename));
        }
        return result;
    }

    private static Map<String, Object> catalogItem(int level, int page, String title) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("level", level);
        item.put("page", page);
        item.put("title", title);
        return item;
    }

    /** Years of a magazine with their issue counts, newest first. */
    List<Map<String, Object>> years(int magazineId) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Issue issue : issuesOf(magazineId)) {
            Integer count = counts.get(issue.year);
            counts.put(issue.year, count == null ? 1 : count + 1);
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("magazineid", magazineId);
            item.put("year", e.getKey());
            item.put("count", e.getValue());
            result.add(item);
        }
        return result;
    }

    List<Issue> yearIssues(int magazineId, int year) {
        List<Issue> result = new ArrayList<>();
        for (Issue issue : issuesOf(magazineId)) {
            if (issue.year == year) {
                result.add(issue);
            }
        }
        return result;
    }

    /** One issue per magazine whose name, or one of whose issue names, holds the key. */
    List<Issue> search(String key) {
        List<Issue> result = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) {
            return result;
        }
        String k = key.trim().toLowerCase();
        List<Integer> seen = new ArrayList<>();
        for (Issue issue : issues) {
            if (seen.contains(issue.magazineid)) {
                continue;
            }
            if (issue.magazinename.toLowerCase().contains(k) || issue.issuename.toLowerCase().contains(k)) {
                result.add(issue);
                seen.add(issue.magazineid);
            }
        }
        return result;
    }

    /** Magazine ids a scanned QR text stands for, or an empty list. */
    List<Integer> qrcode(String text) {
        if (text == null) {
            return new ArrayList<>();
        }
        int[] ids = qrcodes.get(text.trim());
        List<Integer> result = new ArrayList<>();
        if (ids != null) {
            for (int id : ids) {
                result.add(id);
            }
        }
        return result;
    }

    /** A colour per magazine (covers) that tells magazines apart. */
    static int coverColour(int magazineId) {
        int[] colours = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548, 0x607D8B};
        return colours[Math.abs(magazineId) % colours.length];
    }

    /** A light colour per page file name, so neighbouring pages look different. */
    static int pageColour(String fileName) {
        int h = fileName.hashCode();
        return 0xC0C0C0 | (h & 0x3F3F3F);
    }
}
